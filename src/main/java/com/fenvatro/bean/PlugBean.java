/*
 * Four public strings and a show flag, read and written directly.
 */
package com.fenvatro.bean;

/**
 * 功能：插件实体类
 */
public class PlugBean {

	public boolean isshow;
	public String Plugid;
	public String Plugname;
	public String Icon;
	public String Plugaddress;
}
