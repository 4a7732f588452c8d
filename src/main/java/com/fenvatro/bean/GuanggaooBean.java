/*
 * Wraps a list of GuanggaoItem entries together with a total count, an error string and a
 * verification flag, the shape of one response that holds several items.
 */
package com.fenvatro.bean;

import java.util.List;

public class GuanggaooBean {

	/**
	 * Null until setData runs. getData returns this same list, not a copy, so changes made through
	 * it show here.
	 */
	List<GuanggaoItem> data;
	boolean verification;

	public boolean isVerification() {
		return verification;
	}

	public void setVerification(boolean verification) {
		this.verification = verification;
	}

	int total;
	String error;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<GuanggaoItem> getData() {
		return data;
	}

	public void setData(List<GuanggaoItem> data) {
		this.data = data;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	/**
	 * 关键字
	 * 
	 */
	public class GuanggaoItem {
		/**
		 * GuanggaoItem is an inner, non-static class, so each instance needs an enclosing
		 * GuanggaooBean and is created as outer.new GuanggaoItem().
		 */
		String SEOKeyWord;
		String Watermarkimage;
		String SEONotes;
		String SEOTlilte;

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

	}
}
