/*
 * Mutable holder for one comment: ids, author name and portrait, the text, a support count kept as
 * a string, a time, a news id and a nextcomment string. A public parentcomment field links it to
 * another DiscussBean. Only getDiscusstime does more than return its field: it trims the stored
 * time to its first ten characters.
 */
package com.fenvatro.bean;

public class DiscussBean {
	private String commentid;
	private String userid;
	private boolean ishot;
	private String username;
	private String comment;
	private String support;
	private String discusstime;
	private String newsid;
	private String nextcomment;
	private String portrait;

	/**
	 * Public and not set by either constructor, so it is null unless assigned directly; it can
	 * chain comments through further parentcomment links.
	 */
	public DiscussBean parentcomment;

	public DiscussBean() {
		super();
	}

	/**
	 * Sets nine fields; portrait and parentcomment stay null.
	 */
	public DiscussBean(String commentid, String userid, boolean ishot,
			String username, String comment, String support,
			String discusstime, String newsid, String nextcomment) {
		super();
		this.commentid = commentid;
		this.userid = userid;
		this.ishot = ishot;
		this.username = username;
		this.comment = comment;
		this.support = support;
		this.discusstime = discusstime;
		this.newsid = newsid;
		this.nextcomment = nextcomment;
	}

	public String getCommentid() {
		return commentid;
	}

	public void setCommentid(String commentid) {
		this.commentid = commentid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public boolean isIshot() {
		return ishot;
	}

	public void setIshot(boolean ishot) {
		this.ishot = ishot;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getSupport() {
		return support;
	}

	public void setSupport(String support) {
		this.support = support;
	}

	public String getDiscusstime() {
		// Empty and null values pass through unchanged. Any other value must be at least ten
		// characters long, or substring throws StringIndexOutOfBoundsException. A 19-character
		// value comes back as its first 10 characters.
		if (discusstime != null && !"".equals(discusstime)) {
			return discusstime.substring(0, 10);
		} else {
			return discusstime;
		}

	}

	/**
	 * Stores the full string; trimming happens only when it is read.
	 */
	public void setDiscusstime(String discusstime) {
		this.discusstime = discusstime;
	}

	public String getNewsid() {
		return newsid;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public String getNextcomment() {
		return nextcomment;
	}

	public void setNextcomment(String nextcomment) {
		this.nextcomment = nextcomment;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}


}
