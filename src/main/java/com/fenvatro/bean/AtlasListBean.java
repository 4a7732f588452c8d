/*
 * Holds one album entry as plain strings and implements Android's Parcelable, so instances can
 * travel inside a Parcel, for example in an Intent or Bundle. writeToParcel and the Parcel
 * constructor must handle fields in the same order, and CREATOR ties the two together when the
 * platform rebuilds an object. Identity comes from albumId alone: equals and hashCode ignore every
 * other field.
 */
package com.fenvatro.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AtlasListBean implements Parcelable{
	/**
	 * Sole key for equals and hashCode, so two entries with the same albumId but different titles
	 * compare equal.
	 */
	private String albumId;
	private String albumTitle;
	private String albumexplain;
	private String CoverImageId;
	private String CoverImageUrl;
	private String imgcontent;
	private String CreateTime;
	private String newsid;
	/**
	 * The hash is taken from albumId alone, as equals is. A null albumId contributes 0.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Because result starts at 1, this gives 31 + albumId.hashCode(), and a null albumId gives
		// a hash of 31.
		result = prime * result
				+ ((albumId == null) ? 0 : albumId.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match, so an instance of a subclass never equals an
		// AtlasListBean.
		if (getClass() != obj.getClass())
			return false;
		AtlasListBean other = (AtlasListBean) obj;
		// A null albumId makes this object equal only to itself, which the identity test above
		// catches.
		if (albumId == null) {
			return false;
		} else if (!albumId.equals(other.albumId))
			return false;
		return true;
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
	public AtlasListBean(String albumId, String albumTitle,
			String albumexplain, String coverImageId, String coverImageUrl,
			String imgcontent, String createTime, String newsid) {
		super();
		this.albumId = albumId;
		this.albumTitle = albumTitle;
		this.albumexplain = albumexplain;
		CoverImageId = coverImageId;
		CoverImageUrl = coverImageUrl;
		this.imgcontent = imgcontent;
		CreateTime = createTime;
		this.newsid = newsid;
	}
	public AtlasListBean() {
		super();
	}
	@Override
	public int describeContents() {
		return 0;
	}
	public String getNewsid() {
		return newsid;
	}
	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(albumId);
		dest.writeString(albumTitle);
		dest.writeString(albumexplain);
		dest.writeString(CoverImageId);
		dest.writeString(CoverImageUrl);
		dest.writeString(imgcontent);
		dest.writeString(CreateTime);
	}
	public AtlasListBean(Parcel source){
		albumId = source.readString();
		albumTitle = source.readString();
		albumexplain = source.readString();
		CoverImageId = source.readString();
		CoverImageUrl = source.readString();
		imgcontent = source.readString();
		CreateTime = source.readString();
	}
	/**
	 * Android finds this field by the name CREATOR. createFromParcel hands off to the Parcel
	 * constructor, and newArray returns an array of nulls.
	 */
	public static Parcelable.Creator<AtlasListBean> CREATOR = new Creator<AtlasListBean>() {
		
		@Override
		public AtlasListBean[] newArray(int size) {
			return new AtlasListBean[size];
		}
		
		@Override
		public AtlasListBean createFromParcel(Parcel source) {
			return new AtlasListBean(source);
		}
	};
}
