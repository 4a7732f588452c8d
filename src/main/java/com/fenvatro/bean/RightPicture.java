/*
 * Wraps one thumbnail image string, set by the constructor or the setter; toString prints it, or
 * null when unset.
 */
package com.fenvatro.bean;

public class RightPicture {
	private String ThumbnailImg;

	public RightPicture() {
		super();
	}

	public RightPicture(String thumbnailImg) {
		super();
		ThumbnailImg = thumbnailImg;
	}

	public String getThumbnailImg() {
		return ThumbnailImg;
	}

	public void setThumbnailImg(String thumbnailImg) {
		ThumbnailImg = thumbnailImg;
	}

	@Override
	public String toString() {
		return "RightPicture [ThumbnailImg=" + ThumbnailImg + "]";
	}

}
