/*
 * Pairs a column name with an int id and a show flag. The flag starts true and the id starts 0
 * unless the three-argument constructor or the setters change them.
 */
package com.fenvatro.bean;

public class NextCategoryBean {
	private String mobilecolumnname;
	private int mobilecolumnid;
	private boolean isShow = true;

	public NextCategoryBean() {
		super();
	}

	/**
	 * Overrides the true default with whatever isShow is passed.
	 */
	public NextCategoryBean(String mobilecolumnname, int mobilecolumnid,
			boolean isShow) {
		super();
		this.mobilecolumnname = mobilecolumnname;
		this.mobilecolumnid = mobilecolumnid;
		this.isShow = isShow;
	}

	public String getMobilecolumnname() {
		return mobilecolumnname;
	}

	public void setMobilecolumnname(String mobilecolumnname) {
		this.mobilecolumnname = mobilecolumnname;
	}

	public int getMobilecolumnid() {
		return mobilecolumnid;
	}

	public void setMobilecolumnid(int mobilecolumnid) {
		this.mobilecolumnid = mobilecolumnid;
	}

	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

}
