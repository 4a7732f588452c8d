/*
 * Holds one sub-media column as six strings: id, name, URL, focus-image flag, category id and oid.
 * Values enter through the six-argument constructor, whose parameter order matches the field
 * order, or through the setters, and are read back by the getters or toString.
 */
package com.fenvatro.bean;

/**
 * 子媒体实体类
 */
public class ZimeitiBean {
	/**
	 * 子媒体ID号
	 */
	private String mobilecolumnid;
	/**
	 * 子媒体名称
	 */
	private String mobilecolumnname;
	/**
	 * 子媒体URL地址
	 */
	private String mobilecolumnurl;
	
	
	/**
	 * Kept as a String rather than a boolean, so whatever text the source supplies is stored as
	 * is; any test of it must compare the string.
	 */
	private String isfocusimg;
	/**
	 * 子媒体栏目(二级子媒体Id号)
	 */
	private String categoryid;

	/**
	 * 子媒体所属媒体
	 */
	private String oid;

	
	
	/**
	 * All six fields start null with this constructor.
	 */
	public ZimeitiBean() {
		super();
	}

	/**
	 * Every argument is a String and they are positional, so swapping two, such as categoryid and
	 * oid, still compiles but stores each in the other's field.
	 */
	public ZimeitiBean(String mobilecolumnid, String mobilecolumnname,
			String mobilecolumnurl, String isfocusimg, String categoryid,
			String oid) {
		super();
		this.mobilecolumnid = mobilecolumnid;
		this.mobilecolumnname = mobilecolumnname;
		this.mobilecolumnurl = mobilecolumnurl;
		this.isfocusimg = isfocusimg;
		this.categoryid = categoryid;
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

	@Override
	public String toString() {
		// Prints all six fields in declaration order.
		return "ZimeitiBean [mobilecolumnid=" + mobilecolumnid
				+ ", mobilecolumnname=" + mobilecolumnname + ", mobilecolumnurl="
				+ mobilecolumnurl + ", isfocusimg=" + isfocusimg + ", categoryid="
				+ categoryid + ", oid=" + oid + "]";
	}
	
}
