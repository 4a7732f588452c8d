/*
 * Plain holder of three public fields with no behaviour.
 */
package com.fenvatro.bean;

public class BookInfo {
	
	/**
	 * 目录名{true}/小说名{false}
	 */
	public boolean isBook;
	/**
	 * 小说/目录简介 
	 */
	public String Intro;
	/**
	 * 小说/目录名
	 */
	public String Title;

}
