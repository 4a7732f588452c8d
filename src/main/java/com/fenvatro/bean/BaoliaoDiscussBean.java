/*
 * Plain holder of one reply's public fields; replyid is numeric and the rest are strings.
 */
package com.fenvatro.bean;

/**
 * 爆料对象的评论
 * 
 */
public class BaoliaoDiscussBean {

	public String replycontent;
	public String replytime;
	public String replyusername;

	public int replyid;
	public String userid;
	public String portrait;

}
