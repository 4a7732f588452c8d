/*
 * Describes one entry in a news list: fifteen string fields, a notice flag, and two public fields,
 * state and msg, that have no accessors. The wide constructor fills fourteen of the strings and
 * leaves linkurl to its setter. toString prints everything, state and msg included. Every value is
 * stored as given, with no checks.
 */
package com.fenvatro.bean;

public class NewsListBean {
	private String newsidl;
	private String tlilte;
	private String newsOrigin;
	private String notes;
	private String existimages;
	private String updatetime;
	private String articletype;
	/**
	 * istop, existimages and iscommend hold whatever text is given; nothing here turns them into
	 * booleans or numbers.
	 */
	private String istop;
	private String seokeyword;
	private String breviaryimges;
	private String iscommend;
	private String connectid;
	private String linkurl;
	private String place;
	private String settitle;
	/**
	 * Starts false on every instance, including one built by the fourteen-argument constructor,
	 * and changes only through setNotice.
	 */
	private boolean isNotice = false;

	public String getSettitle() {
		return settitle;
	}

	public void setSettitle(String settitle) {
		this.settitle = settitle;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getNewsidl() {
		return newsidl;
	}

	public void setNewsidl(String newsidl) {
		this.newsidl = newsidl;
	}

	public String getTlilte() {
		return tlilte;
	}

	public void setTlilte(String tlilte) {
		this.tlilte = tlilte;
	}

	public String getNewsOrigin() {
		return newsOrigin;
	}

	public void setNewsOrigin(String newsOrigin) {
		this.newsOrigin = newsOrigin;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getExistimages() {
		return existimages;
	}

	public void setExistimages(String existimages) {
		this.existimages = existimages;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getArticletype() {
		return articletype;
	}

	public void setArticletype(String articletype) {
		this.articletype = articletype;
	}

	public String getIstop() {
		return istop;
	}

	public void setIstop(String istop) {
		this.istop = istop;
	}

	public String getSeokeyword() {
		return seokeyword;
	}

	public void setSeokeyword(String seokeyword) {
		this.seokeyword = seokeyword;
	}

	public String getBreviaryimges() {
		return breviaryimges;
	}

	public void setBreviaryimges(String breviaryimges) {
		this.breviaryimges = breviaryimges;
	}

	public String getIscommend() {
		return iscommend;
	}

	public void setIscommend(String iscommend) {
		this.iscommend = iscommend;
	}

	public String getConnectid() {
		return connectid;
	}

	public void setConnectid(String connectid) {
		this.connectid = connectid;
	}

	/**
	 * Follows the boolean accessor pattern, where isNotice and setNotice expose a property named
	 * notice.
	 */
	public boolean isNotice() {
		return isNotice;
	}

	public void setNotice(boolean isNotice) {
		this.isNotice = isNotice;
	}

	public String getLinkurl() {
		return linkurl;
	}

	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}

	@Override
	public String toString() {
		// Prints state and msg last; for a fresh instance they read 0 and null.
		return "NewsListBean [newsidl=" + newsidl + ", tlilte=" + tlilte
				+ ", newsOrigin=" + newsOrigin + ", notes=" + notes
				+ ", existimages=" + existimages + ", updatetime=" + updatetime
				+ ", articletype=" + articletype + ", istop=" + istop
				+ ", seokeyword=" + seokeyword + ", breviaryimges="
				+ breviaryimges + ", iscommend=" + iscommend + ", connectid="
				+ connectid + ", linkurl=" + linkurl + ", place=" + place
				+ ", settitle=" + settitle + ", isNotice=" + isNotice
				+ ", state=" + state + ", msg=" + msg + "]";
	}

	/**
	 * Sets every string field except linkurl, which stays null until setLinkurl is called;
	 * isNotice stays false.
	 */
	public NewsListBean(String newsidl, String tlilte, String newsOrigin,
			String notes, String existimages, String updatetime,
			String articletype, String istop, String seokeyword,
			String breviaryimges, String iscommend, String connectid,
			String place, String settitle) {
		super();
		this.newsidl = newsidl;
		this.tlilte = tlilte;
		this.newsOrigin = newsOrigin;
		this.notes = notes;
		this.existimages = existimages;
		this.updatetime = updatetime;
		this.articletype = articletype;
		this.istop = istop;
		this.seokeyword = seokeyword;
		this.breviaryimges = breviaryimges;
		this.iscommend = iscommend;
		this.connectid = connectid;
		this.place = place;
		this.settitle = settitle;
	}

	public NewsListBean() {
		super();
	}

	/**
	 * Public with no accessors; state defaults to 0 and msg to null, and within this class only
	 * toString reads them.
	 */
	public int state;
	public String msg;

}
