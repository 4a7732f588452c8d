/*
 * Mutable holder for one user entry: an id, a name, a Locke string, a numeric sex code, a portrait
 * and an isnew number.
 */
package com.fenvatro.bean;

public class FriendBean {
	private String userid;
	private String userName;
	private String Locke;
	/**
	 * Int code, stored and returned without range checks.
	 */
	private int usersex;
	private String portrait;
	/**
	 * Not set by the five-argument constructor, so it is 0 until setIsnew runs.
	 */
	private int isnew;

	/**
	 * Leaves the strings null and the ints 0.
	 */
	public FriendBean() {
		super();
	}

	public FriendBean(String userid, String userName, String locke,
			int usersex, String portrait) {
		super();
		this.userid = userid;
		this.userName = userName;
		Locke = locke;
		this.usersex = usersex;
		this.portrait = portrait;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getLocke() {
		return Locke;
	}

	public void setLocke(String locke) {
		Locke = locke;
	}

	public int getUsersex() {
		return usersex;
	}

	public void setUsersex(int usersex) {
		this.usersex = usersex;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public int getIsnew() {
		return isnew;
	}

	public void setIsnew(int isnew) {
		this.isnew = isnew;
	}


}
