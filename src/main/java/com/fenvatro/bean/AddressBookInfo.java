/*
 * Address-book entry exposed through public fields with no accessors; toString prints all fourteen
 * fields in declaration order.
 */
package com.fenvatro.bean;

/**
 * 通讯录
 *
 */
public class AddressBookInfo {

	public String name;

	public String abc;

	public String phone;

	public String company;

	public String position;

	public String email;

	public String url;

	/**
	 * groupid and state are int, so an entry built without setting them reports 0 rather than
	 * null.
	 */
	public int groupid;

	public String createtime;

	public String groupname;

	public String address;

	public String icon;

	public int state;

	public String msg;

	@Override
	public String toString() {
		return "AddressBookInfo [name=" + name + ", abc=" + abc + ", phone="
				+ phone + ", company=" + company + ", position=" + position
				+ ", email=" + email + ", url=" + url + ", groupid=" + groupid
				+ ", createtime=" + createtime + ", groupname=" + groupname
				+ ", address=" + address + ", icon=" + icon + ", state="
				+ state + ", msg=" + msg + "]";
	}
}
