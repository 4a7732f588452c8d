/*
 * Holds seven strings for one picture list entry, each with a getter and setter. The six-argument
 * constructor fills all but linkurl, which stays null until setLinkurl is called.
 */
package com.fenvatro.bean;

public class PictureListBean {
	private String newsid;
	private String notes;
	private String articletype;
	private String breviaryimges;
	private String title;
	/**
	 * Spelled connectedid here, unlike connectid in the news beans, so any name-based mapping must
	 * use this exact spelling.
	 */
	private String connectedid;
	private String linkurl;

	public PictureListBean() {
		super();
	}

	/**
	 * Arguments are assigned in their listed order; nothing is validated or trimmed.
	 */
	public PictureListBean(String newsid, String notes, String articletype,
			String breviaryimges, String title, String connectedid) {
		super();
		this.newsid = newsid;
		this.notes = notes;
		this.articletype = articletype;
		this.breviaryimges = breviaryimges;
		this.title = title;
		this.connectedid = connectedid;
	}

	public String getNewsid() {
		return newsid;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getArticletype() {
		return articletype;
	}

	public void setArticletype(String articletype) {
		this.articletype = articletype;
	}

	public String getBreviaryimges() {
		return breviaryimges;
	}

	public void setBreviaryimges(String breviaryimges) {
		this.breviaryimges = breviaryimges;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getConnectedid() {
		return connectedid;
	}

	public void setConnectedid(String connectedid) {
		this.connectedid = connectedid;
	}

	public String getLinkurl() {
		return linkurl;
	}

	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}

}
