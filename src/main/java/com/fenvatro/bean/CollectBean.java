/*
 * Mutable holder for one saved item: its own id, a connected item's id, type and name, an image
 * string, an add time, an image count and a news id. Callers set the fields either all at once
 * through the eight-argument constructor or one by one after the empty constructor.
 */
package com.fenvatro.bean;

public class CollectBean {

	private String collectionid;

	private String connectid;

	/**
	 * The only int field; it is 0 when the empty constructor is used and no setter runs.
	 */
	private int connecttype;

	private String connectname;

	private String breviaryimges;

	private String addtime;

	/**
	 * Kept as a string, so callers must parse it before counting or comparing.
	 */
	private String imagecount;
	private String newsid;

	public CollectBean(String collectionid, String connectid, int connecttype,
			String connectname, String breviaryimges, String addtime,
			String imagecount, String newsid) {
		super();
		this.collectionid = collectionid;
		this.connectid = connectid;
		this.connecttype = connecttype;
		this.connectname = connectname;
		this.breviaryimges = breviaryimges;
		this.addtime = addtime;
		this.imagecount = imagecount;
		this.newsid = newsid;
	}

	/**
	 * Leaves every field at null or 0 so that setters can fill them.
	 */
	public CollectBean() {
	}

	public String getNewsid() {
		return newsid;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public String getCollectionid() {
		return collectionid;
	}

	public void setCollectionid(String collectionid) {
		this.collectionid = collectionid;
	}

	public String getConnectid() {
		return connectid;
	}

	public void setConnectid(String connectid) {
		this.connectid = connectid;
	}

	public int getConnecttype() {
		return connecttype;
	}

	public void setConnecttype(int connecttype) {
		this.connecttype = connecttype;
	}

	public String getConnectname() {
		return connectname;
	}

	public void setConnectname(String connectname) {
		this.connectname = connectname;
	}

	public String getBreviaryimges() {
		return breviaryimges;
	}

	public void setBreviaryimges(String breviaryimges) {
		this.breviaryimges = breviaryimges;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getImagecount() {
		return imagecount;
	}

	public void setImagecount(String imagecount) {
		this.imagecount = imagecount;
	}

}
