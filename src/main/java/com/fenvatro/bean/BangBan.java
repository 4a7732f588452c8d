/*
 * Plain holder of public fields with no behaviour; isshow starts false.
 */
package com.fenvatro.bean;

public class BangBan {
	public String rankid;
	public String cname;
	public String cstate;
	public String cid;
	public String icon;
	public String cdescription;
	public String oid;
	public boolean isshow;
}
