/*
 * Mutable holder of seven category fields, with accessors and a toString that prints all of them,
 * which is useful for logging.
 */
package com.fenvatro.bean;

public class CategoryBean {
	private String mobilecolumnid;
	private String mobilecolumnurl;
	private String categoryname;
	private int categoryid;
	/**
	 * These defaults apply only to the no-argument constructor, because the full constructor
	 * overwrites both flags with its arguments.
	 */
	private boolean isShow = true;
	private boolean ishot = false;
	/**
	 * Plain int, 0 until set, stored and returned without any checks.
	 */
	private int oid;

	public CategoryBean() {
		super();
	}

	/**
	 * Copies each argument straight into its field, with no checks or copies.
	 */
	public CategoryBean(String mobilecolumnid, String mobilecolumnurl,
			String categoryname, int categoryid, boolean isShow,
			boolean ishot, int oid) {
		super();
		this.mobilecolumnid = mobilecolumnid;
		this.mobilecolumnurl = mobilecolumnurl;
		this.categoryname = categoryname;
		this.categoryid = categoryid;
		this.isShow = isShow;
		this.ishot = ishot;
		this.oid = oid;
	}

	public String getMobilecolumnid() {
		return mobilecolumnid;
	}

	public void setMobilecolumnid(String mobilecolumnid) {
		this.mobilecolumnid = mobilecolumnid;
	}

	public String getMobilecolumnurl() {
		return mobilecolumnurl;
	}

	public void setMobilecolumnurl(String mobilecolumnurl) {
		this.mobilecolumnurl = mobilecolumnurl;
	}

	public String getCategoryname() {
		return categoryname;
	}

	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}

	public int getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(int categoryid) {
		this.categoryid = categoryid;
	}

	/**
	 * Accessor pair named isShow/setShow, the usual form for a boolean property called show.
	 */
	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	public boolean isIshot() {
		return ishot;
	}

	public void setIshot(boolean ishot) {
		this.ishot = ishot;
	}

	public int getOid() {
		return oid;
	}

	public void setOid(int oid) {
		this.oid = oid;
	}

	@Override
	public String toString() {
		// The output has the form CategoryBean [mobilecolumnid=..., ..., oid=...], and null
		// strings print as null.
		return "CategoryBean [mobilecolumnid=" + mobilecolumnid
				+ ", mobilecolumnurl=" + mobilecolumnurl + ", categoryname="
				+ categoryname + ", categoryid=" + categoryid + ", isShow="
				+ isShow + ", ishot=" + ishot + ", oid=" + oid + "]";
	}

}
