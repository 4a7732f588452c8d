/*
 * Immutable pair of a saved login name and password, set only through the constructor.
 */
package com.fenvatro.bean;

/**
 * 保存的登录用户名和密码
 */
public class UserBean {
	private String username;
	private String password;

	public UserBean(String username, String password) {
		super();
		this.username = username;
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

}
