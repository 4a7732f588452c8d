/*
 * Mutable holder of five string fields: an SEO keyword, notes and title, a watermark image and a
 * thumbnail image. It has accessors and a toString that lists all five.
 */
package com.fenvatro.bean;

public class GuangGaoBean {

	/**
	 * The fields are package-private, so other classes in this package can read and write them
	 * without the accessors.
	 */
	String SEOKeyWord;
	String Watermarkimage;
	String SEONotes;
	String SEOTlilte;
	String ThumbnailImg;

	public GuangGaoBean() {
		super();
	}

	/**
	 * The parameter order (keyword, watermark, notes, title, thumbnail) differs from the
	 * assignment order below, but each argument still reaches its matching field.
	 */
	public GuangGaoBean(String sEOKeyWord, String watermarkimage,
			String sEONotes, String sEOTlilte, String thumbnailImg) {
		super();
		SEOKeyWord = sEOKeyWord;
		SEONotes = sEONotes;
		SEOTlilte = sEOTlilte;
		ThumbnailImg = thumbnailImg;
		Watermarkimage = watermarkimage;
	}

	public String getSEOKeyWord() {
		return SEOKeyWord;
	}

	public void setSEOKeyWord(String sEOKeyWord) {
		SEOKeyWord = sEOKeyWord;
	}

	public String getWatermarkimage() {
		return Watermarkimage;
	}
 
	public void setWatermarkimage(String watermarkimage) {
		Watermarkimage = watermarkimage;
	}

	public String getSEONotes() {
		return SEONotes;
	}

	public void setSEONotes(String sEONotes) {
		SEONotes = sEONotes;
	}

	public String getSEOTlilte() {
		return SEOTlilte;
	}

	public void setSEOTlilte(String sEOTlilte) {
		SEOTlilte = sEOTlilte;
	}

	public String getThumbnailImg() {
		return ThumbnailImg;
	}

	public void setThumbnailImg(String thumbnailImg) {
		ThumbnailImg = thumbnailImg;
	}

	@Override
	public String toString() {
		return "GuangGaoBean [SEOKeyWord=" + SEOKeyWord + ", Watermarkimage="
				+ Watermarkimage + ", SEONotes=" + SEONotes + ", SEOTlilte="
				+ SEOTlilte + ", ThumbnailImg=" + ThumbnailImg + "]";
	}

}
