/*
 * Public-field holder for one city's current weather plus a list of daily forecasts; items is null
 * until a parser assigns a list.
 */
package com.fenvatro.bean;

import java.util.List;

/**
 * 一个城市的天气:当前天气(condition)与若干天预报(forecast),由 SAX 解析时直接填写字段
 */
public class Weatherbeanitem {
	public String city;
	public String temp;
	public String text;
	public String date;
	public int code;
	public List<BeanItem> items;

	/**
	 * 一天的预报
	 */
	public static class BeanItem {
		public String day;
		public String date;
		public String low;
		public String high;
		public String text;
		public int code;
	}

}
