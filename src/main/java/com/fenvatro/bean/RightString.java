/*
 * Holds six strings for one mobile column entry, set either by the six-argument constructor or by
 * setters, and printed together by toString. No value is parsed, so the id fields and isfocusimg
 * stay as text.
 */
package com.fenvatro.bean;

public class RightString {
	private String mobilecolumnid;
	private String mobilecolumnname;
	private String isfocusimg;
	private String mobilecolumnurl;
	private String categoryid;
	private String oid;

	public RightString() {
		super();
	}

	/**
	 * Assigns by name rather than by position, so categoryid is set before isfocusimg and
	 * mobilecolumnurl even though it is the fifth argument. The order has no effect, because each
	 * assignment touches only its own field.
	 */
	public RightString(String mobilecolumnid, String mobilecolumnname,
			String isfocusimg, String mobilecolumnurl, String categoryid,
			String oid) {
		super();
		this.mobilecolumnid = mobilecolumnid;
		this.mobilecolumnname = mobilecolumnname;
		this.categoryid = categoryid;
		this.isfocusimg = isfocusimg;
		this.mobilecolumnurl = mobilecolumnurl;
		this.oid = oid;
	}

	public String getMobilecolumnurl() {
		return mobilecolumnurl;
	}

	public void setMobilecolumnurl(String mobilecolumnurl) {
		this.mobilecolumnurl = mobilecolumnurl;
	}

	public String getIsfocusimg() {
		return isfocusimg;
	}

	public void setIsfocusimg(String isfocusimg) {
		this.isfocusimg = isfocusimg;
	}

	public String getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(String categoryid) {
		this.categoryid = categoryid;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getMobilecolumnid() {
		return mobilecolumnid;
	}

	public void setMobilecolumnid(String mobilecolumnid) {
		this.mobilecolumnid = mobilecolumnid;
	}

	public String getMobilecolumnname() {
		return mobilecolumnname;
	}

	public void setMobilecolumnname(String mobilecolumnname) {
		this.mobilecolumnname = mobilecolumnname;
	}

	@Override
	public String toString() {
		// Prints mobilecolumnurl before isfocusimg, which differs from the field declaration
		// order.
		return "RightString [mobilecolumnid=" + mobilecolumnid
				+ ", mobilecolumnname=" + mobilecolumnname
				+ ", mobilecolumnurl=" + mobilecolumnurl + ", isfocusimg="
				+ isfocusimg + ", categoryid=" + categoryid + ", oid=" + oid
				+ "]";
	}

}
