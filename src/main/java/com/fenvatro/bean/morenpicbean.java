/*
 * Wraps a picture-list response: a verification flag, a total count, a list of PicItem entries and
 * an error string. The outer fields are package-private with public accessors. Each PicItem
 * carries the SEO text and image strings for one picture.
 */
package com.fenvatro.bean;

import java.util.List;

public class morenpicbean {

	boolean verification;
	/**
	 * Stored separately from data, so nothing here keeps it equal to data.size().
	 */
	int total;
	/**
	 * No constructor is declared, so the default one leaves this null until setData is called.
	 */
	List<PicItem> data;
	String error;

	public boolean isVerification() {
		return verification;
	}

	public void setVerification(boolean verification) {
		this.verification = verification;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<PicItem> getData() {
		return data;
	}

	public void setData(List<PicItem> data) {
		this.data = data;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	/**
	 * Non-static inner class whose only constructor takes all five values, so each instance needs
	 * an enclosing morenpicbean and every field up front.
	 */
	public class PicItem {
		String SEOKeyWord;
		String Watermarkimage;
		String SEONotes;
		String SEOTlilte;
		String ThumbnailImg;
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
			// The output begins with the label "aaa", not the class name, so log lines for these
			// items carry that prefix.
			return "aaa [SEOKeyWord=" + SEOKeyWord + ", Watermarkimage="
					+ Watermarkimage + ", SEONotes=" + SEONotes + ", SEOTlilte="
					+ SEOTlilte + ", ThumbnailImg=" + ThumbnailImg + "]";
		}
		public PicItem(String sEOKeyWord, String watermarkimage,
				String sEONotes, String sEOTlilte, String thumbnailImg) {
			super();
			SEOKeyWord = sEOKeyWord;
			Watermarkimage = watermarkimage;
			SEONotes = sEONotes;
			SEOTlilte = sEOTlilte;
			ThumbnailImg = thumbnailImg;
		}

	}

}
