/*
 * Plain holder for one push message: an id, its raw content string and its send time, all kept as
 * strings exactly as set. It does no parsing or checking of the content format.
 */
package com.fenvatro.push;

/**
 * 一条推送消息。content 的格式为 "类型|内容"
 */
public class PushBean {
	private String id;
	private String content;
	private String sendtime;

	public PushBean() {
		super();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

}
