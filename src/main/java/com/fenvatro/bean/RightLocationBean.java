/*
 * Public city and area strings, read and written directly.
 */
package com.fenvatro.bean;

public class RightLocationBean {
	public String city;// 市
	public String area;// 区
}
