/*
 * Mutable holder for one winner record: ids, login name, winner number, level, winning time, an
 * int issue number, real name and phone.
 */
package com.fenvatro.bean;

public class GiftListBean {
	private String winnerid;
	private String userid;
	private String loginname;
	private String winnernumber;
	/**
	 * Level is stored as a string, and nothing here orders or compares it.
	 */
	private String level;
	private String winningtime;
	/**
	 * The only int field; it is 0 after the empty constructor.
	 */
	private int winissue;
	/**
	 * Not set by the seven-argument constructor, so it stays null until setRealname runs;
	 * userphone likewise stays null until setUserphone runs.
	 */
	private String realname;
	private String userphone;

	public GiftListBean() {
		super();
	}

	/**
	 * Fills seven of the nine fields, in parameter order.
	 */
	public GiftListBean(String winnerid, String userid, String loginname,
			String winnernumber, String level, String winningtime, int winissue) {
		super();
		this.winnerid = winnerid;
		this.userid = userid;
		this.loginname = loginname;
		this.winnernumber = winnernumber;
		this.level = level;
		this.winningtime = winningtime;
		this.winissue = winissue;
	}

	public String getWinnerid() {
		return winnerid;
	}

	public void setWinnerid(String winnerid) {
		this.winnerid = winnerid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getLoginname() {
		return loginname;
	}

	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}

	public String getWinnernumber() {
		return winnernumber;
	}

	public void setWinnernumber(String winnernumber) {
		this.winnernumber = winnernumber;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	/**
	 * Returns the time exactly as stored, with no parsing.
	 */
	public String getWinningtime() {
		return winningtime;
	}

	public void setWinningtime(String winningtime) {
		this.winningtime = winningtime;
	}

	public int getWinissue() {
		return winissue;
	}

	public void setWinissue(int winissue) {
		this.winissue = winissue;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getUserphone() {
		return userphone;
	}

	public void setUserphone(String userphone) {
		this.userphone = userphone;
	}
}
