/*
 * Pairs a menu title with the name of a drawable resource for its icon; both are set in the
 * constructor and can only be read.
 */
package com.fenvatro.left;

/**
 * 左侧菜单的一项:标题和图标。imageid 为 R.drawable 中图标的资源名
 */
public class LeftBean {
	private String title;
	private String imageid;

	public LeftBean(String title, String imageid) {
		super();
		this.title = title;
		this.imageid = imageid;
	}

	public String getTitle() {
		return title;
	}

	public String getImageid() {
		return imageid;
	}

}
