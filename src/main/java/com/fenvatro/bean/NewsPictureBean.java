/*
 * Carries four strings for one news picture, filled either by the four-argument constructor or by
 * setters, with no checks on any value; the no-argument constructor leaves all four null.
 */
package com.fenvatro.bean;

public class NewsPictureBean {
	private String newsid;
	private String cellphonetlilte;
	private String breviaryimges;
	private String articletype;

	public NewsPictureBean() {
		super();
	}

	/**
	 * Arguments map one to one onto the fields in the same order.
	 */
	public NewsPictureBean(String newsid, String cellphonetlilte,
			String breviaryimges, String articletype) {
		super();
		this.newsid = newsid;
		this.cellphonetlilte = cellphonetlilte;
		this.breviaryimges = breviaryimges;
		this.articletype = articletype;
	}

	public String getNewsid() {
		return newsid;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public String getCellphonetlilte() {
		return cellphonetlilte;
	}

	public void setCellphonetlilte(String cellphonetlilte) {
		this.cellphonetlilte = cellphonetlilte;
	}

	public String getBreviaryimges() {
		return breviaryimges;
	}

	public void setBreviaryimges(String breviaryimges) {
		this.breviaryimges = breviaryimges;
	}

	public String getArticletype() {
		return articletype;
	}

	public void setArticletype(String articletype) {
		this.articletype = articletype;
	}

}
