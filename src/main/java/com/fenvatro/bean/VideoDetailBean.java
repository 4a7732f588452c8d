/*
 * Mutable video record filled through setters; equality and hashing depend only on videoid. As a
 * result, a HashSet or a contains check drops repeated videos, but it keeps every bean whose
 * videoid is null.
 */
package com.fenvatro.bean;

/**
 * 视频列表项(get.video.list)或视频详情(get.video.detial)。
 * 列表项以 videoid 区分,视频列表据此去重
 */
public class VideoDetailBean {
	private String newsId;
	private String title;
	private String explain;
	private String videourl;
	private String thumbnail;
	private String updatetime;
	private String videoid;
	private String videosize;

	public VideoDetailBean() {
		super();
	}

	@Override
	public int hashCode() {
		// Consistent with equals: equal beans share a videoid and therefore a hash, and null ids
		// all hash to 0 yet still compare unequal.
		return (videoid == null) ? 0 : videoid.hashCode();
	}

	/**
	 * videoid 为 null 的对象只与自身相等
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		VideoDetailBean other = (VideoDetailBean) obj;
		// Changing videoid after a bean is in a hash-based collection would leave it filed under
		// the wrong hash.
		return videoid != null && videoid.equals(other.videoid);
	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public String getVideourl() {
		return videourl;
	}

	public void setVideourl(String videourl) {
		this.videourl = videourl;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getVideoid() {
		return videoid;
	}

	public void setVideoid(String videoid) {
		this.videoid = videoid;
	}

	public String getVideosize() {
		return videosize;
	}

	public void setVideosize(String videosize) {
		this.videosize = videosize;
	}

}
