/*
 * Mutable holder of eight string fields: a receiving side and a sending side with three fields
 * each, plus content and speaktime. Only the default constructor exists, so callers fill it
 * through setters.
 */
package com.fenvatro.bean;

public class ChatListBean {
	/**
	 * Every field stays null until its setter runs.
	 */
	private String receiveuid;
	private String receivename;
	private String reciveimage;
	private String senduid;
	private String sendname;
	private String sendimage;
	private String content;
	/**
	 * Kept as received text; nothing here parses or formats it.
	 */
	private String speaktime;

	public String getSenduid() {
		return senduid;
	}

	public void setSenduid(String senduid) {
		this.senduid = senduid;
	}

	public String getSendname() {
		return sendname;
	}

	public void setSendname(String sendname) {
		this.sendname = sendname;
	}
 
	public String getSendimage() {
		return sendimage;
	}

	public void setSendimage(String sendimage) {
		this.sendimage = sendimage;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSpeaktime() {
		return speaktime;
	}

	public void setSpeaktime(String speaktime) {
		this.speaktime = speaktime;
	}

	public String getReceiveuid() {
		return receiveuid;
	}

	public void setReceiveuid(String receiveuid) {
		this.receiveuid = receiveuid;
	}

	public String getReceivename() {
		return receivename;
	}

	public void setReceivename(String receivename) {
		this.receivename = receivename;
	}

	public String getReciveimage() {
		return reciveimage;
	}

	public void setReciveimage(String reciveimage) {
		this.reciveimage = reciveimage;
	}

}
