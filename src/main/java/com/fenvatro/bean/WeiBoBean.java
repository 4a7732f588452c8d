/*
 * Write-only holder for one weibo entry: every field has a setter but none has a getter, so
 * nothing in this class reads the values back.
 */
package com.fenvatro.bean;

/**
 * 微博列表项(get.weibo.list)
 */
public class WeiBoBean {
	private String weiboid;
	private String content;
	/**
	 * Stays false when setIsrecommend is never called.
	 */
	private boolean isrecommend;
	private String weibofrom;
	private String title;
	private String videourl;
	private String imgurl;
	private String publishtime;

	public WeiBoBean() {
		super();
	}

	public void setWeiboid(String weiboid) {
		this.weiboid = weiboid;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setIsrecommend(boolean isrecommend) {
		this.isrecommend = isrecommend;
	}

	public void setWeibofrom(String weibofrom) {
		this.weibofrom = weibofrom;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVideourl(String videourl) {
		this.videourl = videourl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public void setPublishtime(String publishtime) {
		this.publishtime = publishtime;
	}

}
