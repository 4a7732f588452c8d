/*
 * Mutable holder for one label type: an order value, a type id and name, a show flag, a parent
 * class name and id, and a style number.
 */
package com.fenvatro.bean;

public class LabelType {

	/**
	 * Not set by the six-argument constructor, so it is 0 until setOid runs.
	 */
	private int oid;
	private int typeid;
	private String typename;
	/**
	 * False by default, unlike CategoryBean, whose show flag starts true.
	 */
	private boolean isShow;
	private String superclassname;
	private int superclassid;
	private int style;

	public LabelType() {
		super();
	}

	/**
	 * Takes every field except oid, in declaration order.
	 */
	public LabelType(int typeid, String typename, boolean isShow,
			String superclassname, int superclassid, int style) {
		super();
		this.typeid = typeid;
		this.typename = typename;
		this.isShow = isShow;
		this.superclassname = superclassname;
		this.superclassid = superclassid;
		this.style = style;
	}

	public int getTypeid() {
		return typeid;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	/**
	 * Accessor pair named isShow/setShow, the usual form for a boolean property.
	 */
	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	public String getSuperclassname() {
		return superclassname;
	}

	public void setSuperclassname(String superclassname) {
		this.superclassname = superclassname;
	}

	public int getSuperclassid() {
		return superclassid;
	}

	public void setSuperclassid(int superclassid) {
		this.superclassid = superclassid;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public int getOid() {
		return oid;
	}

	public void setOid(int oid) {
		this.oid = oid;
	}

}
