/*
 * Holds one friend-validation entry filled through setters; id has a setter but no getter, so only
 * portrait, the user ids, the name and ispass are read back.
 */
package com.fenvatro.bean;

/**
 * 好友验证消息(get.member.validation)。ispass: 0 等待验证, 1 待处理/已同意, 2 已拒绝
 */
public class AddFriendStateBean {
	private String id;
	private String portrait;
	private String userid;
	private String username;
	private String otherid;
	/**
	 * Before setIspass is called this reads 0, the same code as waiting for validation.
	 */
	private int ispass;

	public AddFriendStateBean() {
		super();
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getOtherid() {
		return otherid;
	}

	public void setOtherid(String otherid) {
		this.otherid = otherid;
	}

	public int getIspass() {
		return ispass;
	}

	public void setIspass(int ispass) {
		this.ispass = ispass;
	}

}
