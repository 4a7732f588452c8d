/*
 * Holds the fields of one news item as plain strings, plus a boolean and an int, with a getter and
 * setter pair per field and a toString that prints every field. Callers fill it either through the
 * no-argument constructor and setters or through the many-argument constructor. No method checks
 * or converts any value, so number-like fields such as clicknum and plnum stay as text.
 */
package com.fenvatro.bean;

public class NewsBean {
	private String cellphonetlilte;
	private String padtlilte;
	private String updatetime;
	private String bodys;
	private String articletype;
	private String connectid;
	private String connecttitle;
	private String seokeyword;
	private String newsorigin;
	/**
	 * clicknum and plnum are strings, so any arithmetic or comparison on them needs parsing by the
	 * caller, and a non-numeric value is stored unchanged.
	 */
	private String clicknum;
	private String plnum;
	private String notes;
	private String url;
	/**
	 * Stays 0 until setIscollection is called; no constructor sets it.
	 */
	private int iscollection;

	private boolean setcomment;

	public NewsBean() {
		super();
	}

	/**
	 * Assigns each field from the argument of the same name. notes, url and iscollection keep
	 * their defaults (null, null, 0), so they must be set afterwards through their setters.
	 */
	public NewsBean(String cellphonetlilte, String padtlilte, String updatetime,
			String pageid, String bodys, String pagetitle, String articletype,
			String connectid, String connecttitle, String seokeyword,
			String newsorigin, String clicknum, boolean setcomment, String plnum) {
		super();
		this.cellphonetlilte = cellphonetlilte;
		this.padtlilte = padtlilte;
		this.updatetime = updatetime;
		this.bodys = bodys;
		this.articletype = articletype;
		this.connectid = connectid;
		this.connecttitle = connecttitle;
		this.seokeyword = seokeyword;
		this.newsorigin = newsorigin;
		this.clicknum = clicknum;
		this.setcomment = setcomment;
		this.plnum = plnum;
	}

	public String getCellphonetlilte() {
		return cellphonetlilte;
	}

	public void setCellphonetlilte(String cellphonetlilte) {
		this.cellphonetlilte = cellphonetlilte;
	}

	public String getPadtlilte() {
		return padtlilte;
	}

	public void setPadtlilte(String padtlilte) {
		this.padtlilte = padtlilte;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getBodys() {
		return bodys;
	}

	public void setBodys(String bodys) {
		this.bodys = bodys;
	}

	public String getArticletype() {
		return articletype;
	}

	public void setArticletype(String articletype) {
		this.articletype = articletype;
	}

	public String getConnectid() {
		return connectid;
	}

	public void setConnectid(String connectid) {
		this.connectid = connectid;
	}

	public String getConnecttitle() {
		return connecttitle;
	}

	public void setConnecttitle(String connecttitle) {
		this.connecttitle = connecttitle;
	}

	public String getSeokeyword() {
		return seokeyword;
	}

	public void setSeokeyword(String seokeyword) {
		this.seokeyword = seokeyword;
	}

	public String getNewsorigin() {
		return newsorigin;
	}

	public void setNewsorigin(String newsorigin) {
		this.newsorigin = newsorigin;
	}

	public String getClicknum() {
		return clicknum;
	}

	public void setClicknum(String clicknum) {
		this.clicknum = clicknum;
	}

	public boolean isSetcomment() {
		return setcomment;
	}

	public void setSetcomment(boolean setcomment) {
		this.setcomment = setcomment;
	}

	public String getPlnum() {
		return plnum;
	}

	public void setPlnum(String plnum) {
		this.plnum = plnum;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getUrl() {
		return url;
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

	@Override
	public String toString() {
		// Joins every field, including notes, url and iscollection, into one line; a null field
		// prints as the text null.
		return "NewsBean [cellphonetlilte=" + cellphonetlilte + ", padtlilte="
				+ padtlilte + ", updatetime=" + updatetime + ", bodys=" + bodys
				+ ", articletype=" + articletype + ", connectid=" + connectid
				+ ", connecttitle=" + connecttitle + ", seokeyword="
				+ seokeyword + ", newsorigin=" + newsorigin + ", clicknum="
				+ clicknum + ", plnum=" + plnum + ", notes=" + notes + ", url="
				+ url + ", setcomment=" + setcomment + ", iscollection="
				+ iscollection + "]";
	}

}
