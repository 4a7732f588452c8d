/*
 * Immutable share content passed between screens as a Parcelable: writeToParcel writes the eight
 * strings in constructor order, and CREATOR reads them back in that same order straight into the
 * constructor. imagePath is the only field that can change after construction, through
 * setImagePath. site has no getter; it is only carried through parceling and printed by toString.
 */
package com.fenvatro.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享内容,以 "sb" 放入 Intent 交给分享页
 */
public class ShareBean implements Parcelable {
	private String title;
	private String titleUrl;
	private String text;
	private String imagePath;
	private String imageUrl;
	private String url;
	private String site;
	private String siteUrl;

	/**
	 * Arguments are stored exactly as given; any of them may be null, and Parcel writes a null
	 * string and reads it back as null.
	 */
	public ShareBean(String title, String titleUrl, String text,
			String imagePath, String imageUrl, String url, String site,
			String siteUrl) {
		super();
		this.title = title;
		this.titleUrl = titleUrl;
		this.text = text;
		this.imagePath = imagePath;
		this.imageUrl = imageUrl;
		this.url = url;
		this.site = site;
		this.siteUrl = siteUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getTitleUrl() {
		return titleUrl;
	}

	public String getText() {
		return text;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getUrl() {
		return url;
	}

	public String getSiteUrl() {
		return siteUrl;
	}

	@Override
	public String toString() {
		return "ShareBean [title=" + title + ", titleUrl=" + titleUrl
				+ ", text=" + text + ", imagePath=" + imagePath
				+ ", imageUrl=" + imageUrl + ", url=" + url + ", site=" + site
				+ ", siteUrl=" + siteUrl + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(titleUrl);
		dest.writeString(text);
		dest.writeString(imagePath);
		dest.writeString(imageUrl);
		dest.writeString(url);
		dest.writeString(site);
		dest.writeString(siteUrl);
	}

	public static final Parcelable.Creator<ShareBean> CREATOR = new Parcelable.Creator<ShareBean>() {
		@Override
		public ShareBean createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so the eight reads fill title through
			// siteUrl in the order writeToParcel wrote them.
			return new ShareBean(source.readString(), source.readString(),
					source.readString(), source.readString(),
					source.readString(), source.readString(),
					source.readString(), source.readString());
		}

		@Override
		public ShareBean[] newArray(int size) {
			return new ShareBean[size];
		}
	};

}
