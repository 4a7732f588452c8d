/*
 * Holds a submit call's outcome; an unset state reads as 0, which counts as failure under the
 * state-1 rule, and userid is null when it was never set.
 */
package com.fenvatro.bean;

/**
 * 提交类接口的通用返回结果。state 为 1 表示成功,否则 msg 为提示信息。
 * UserInfoActivity 用 Gson 填充,字段名即 JSON 键名
 */
public class MsgBean {
	private String userid;
	private int state;
	private String msg;

	public MsgBean() {
		super();
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
