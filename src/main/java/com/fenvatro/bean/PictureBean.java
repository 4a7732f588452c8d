/*
 * Holds nine string fields for one picture album record, each with a getter and setter. Values are
 * set through the nine-argument constructor or the setters and read back unchanged, with no
 * parsing of the click count or time. toString lists all nine.
 */
package com.fenvatro.bean;

public class PictureBean {
	private String newsid;
	private String clickNum;
	private String albumId;
	private String albumTitle;
	private String albumexplain;
	/**
	 * CoverImageId, CoverImageUrl and CreateTime begin with a capital letter while their accessors
	 * use the usual getCoverImageId form. Anything that reads fields directly by name, such as
	 * reflective JSON mapping, must use the capitalised spelling.
	 */
	private String CoverImageId;
	private String CoverImageUrl;
	private String imgcontent;
	private String CreateTime;

	public PictureBean() {
		super();
	}

	public PictureBean(String newsid, String clickNum, String albumId,
			String albumTitle, String albumexplain, String coverImageId,
			String coverImageUrl, String imgcontent, String createTime) {
		super();
		this.newsid = newsid;
		this.clickNum = clickNum;
		this.albumId = albumId;
		this.albumTitle = albumTitle;
		this.albumexplain = albumexplain;
		// These assignments need no this prefix because the capitalised field names differ from
		// the lower-case parameter names.
		CoverImageId = coverImageId;
		CoverImageUrl = coverImageUrl;
		this.imgcontent = imgcontent;
		CreateTime = createTime;
	}

	public String getNewsid() {
		return newsid;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public String getClickNum() {
		return clickNum;
	}

	public void setClickNum(String clickNum) {
		this.clickNum = clickNum;
	}

	public String getAlbumId() {
		return albumId;
	}

	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}

	public String getAlbumTitle() {
		return albumTitle;
	}

	public void setAlbumTitle(String albumTitle) {
		this.albumTitle = albumTitle;
	}

	public String getAlbumexplain() {
		return albumexplain;
	}

	public void setAlbumexplain(String albumexplain) {
		this.albumexplain = albumexplain;
	}

	public String getCoverImageId() {
		return CoverImageId;
	}

	public void setCoverImageId(String coverImageId) {
		CoverImageId = coverImageId;
	}

	public String getCoverImageUrl() {
		return CoverImageUrl;
	}

	public void setCoverImageUrl(String coverImageUrl) {
		CoverImageUrl = coverImageUrl;
	}

	public String getImgcontent() {
		return imgcontent;
	}

	public void setImgcontent(String imgcontent) {
		this.imgcontent = imgcontent;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	@Override
	public String toString() {
		// Labels use the capitalised field names as they stand.
		return "PictureBean [newsid=" + newsid + ", clickNum=" + clickNum
				+ ", albumId=" + albumId + ", albumTitle=" + albumTitle
				+ ", albumexplain=" + albumexplain + ", CoverImageId="
				+ CoverImageId + ", CoverImageUrl=" + CoverImageUrl
				+ ", imgcontent=" + imgcontent + ", CreateTime=" + CreateTime
				+ "]";
	}

}
