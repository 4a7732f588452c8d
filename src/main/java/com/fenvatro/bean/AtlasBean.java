/*
 * Mutable holder for one atlas picture, filled through setters; imageid, size, updateTime and url
 * can only be set, while title, explain, imagesUrl, iscollection and count are read back.
 */
package com.fenvatro.bean;

/**
 * 图集中的一张图片(get.atlas.detial)。count 只在第一张上有值,为整个图集的图片总数
 */
public class AtlasBean {
	private String imageid;
	private String title;
	private String explain;
	private String size;
	private String imagesUrl;
	private String updateTime;
	private String url;
	/**
	 * Collection flag kept as an int; its values are not interpreted in this class.
	 */
	private int iscollection;
	/**
	 * Stays 0 on every picture except the first, so callers read the total from the first element
	 * only.
	 */
	private int count;

	public AtlasBean() {
		super();
	}

	public void setImageid(String imageid) {
		this.imageid = imageid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getImagesUrl() {
		return imagesUrl;
	}

	public void setImagesUrl(String imagesUrl) {
		this.imagesUrl = imagesUrl;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getIscollection() {
		return iscollection;
	}

	public void setIscollection(int iscollection) {
		this.iscollection = iscollection;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
