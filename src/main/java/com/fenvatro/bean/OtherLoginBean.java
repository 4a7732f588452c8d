/*
 * Immutable holder, set once through the constructor, for the open id, nickname and avatar address
 * from a third-party login.
 */
package com.fenvatro.bean;

/**
 * 第三方平台登录得到的用户信息
 */
public class OtherLoginBean {
	private String openid;
	private String nickName;
	private String imageUrl;

	public OtherLoginBean(String openid, String nickName, String imageUrl) {
		super();
		this.openid = openid;
		this.nickName = nickName;
		this.imageUrl = imageUrl;
	}

	public String getOpenid() {
		return openid;
	}

	public String getNickName() {
		return nickName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

}
