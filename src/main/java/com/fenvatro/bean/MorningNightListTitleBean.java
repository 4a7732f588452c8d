/*
 * Read-only column holder filled by Gson; getNews returns the list Gson built, which is null when
 * the JSON has no news key.
 */
package com.fenvatro.bean;

import java.util.ArrayList;

/**
 * 早晚报/专题中的一个栏目及其新闻列表,由 Gson 填充,字段名即 JSON 键名
 */
public class MorningNightListTitleBean {
	private int columnid;
	private String columnname;
	private ArrayList<MorningNightListbean> news;

	public int getColumnid() {
		return columnid;
	}

	public String getColumnname() {
		return columnname;
	}

	public ArrayList<MorningNightListbean> getNews() {
		return news;
	}

}
