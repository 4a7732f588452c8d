/*
 * Mutable holder for six String fields of an about or guide entry, filled either through the
 * six-argument constructor or through the setters after the no-argument constructor.
 */
package com.fenvatro.bean;

/**
 * 关于我们和新手礼包的实体bean
 */
public class AboutOrGuideBean {

	/**
	 * 主键ID
	 */
	private String aboutorguideid;

	/**
	 * 标题
	 */
	private String aboutorguidetitle;

	/**
	 * 正文
	 */
	private String aboutorguidetext;
	/**
	 * 图片
	 */
	private String aboutorguidetimage;
	/**
	 * 添加时间
	 */
	private String aboutorguidetime;

	/**
	 * 类型
	 */
	private String aboutorguidetype;

	/**
	 * Declaring the six-argument constructor removes Java's implicit default one, so this explicit
	 * constructor keeps new AboutOrGuideBean() compiling; every field starts null.
	 */
	public AboutOrGuideBean() {
		super();
	}

	/**
	 * Arguments are positional and all String, so swapping two, such as title and text, still
	 * compiles but stores each value in the wrong field.
	 */
	public AboutOrGuideBean(String aboutorguideid, String aboutorguidetitle,
			String aboutorguidetext, String aboutorguidetimage,
			String aboutorguidetime, String aboutorguidetype) {
		super();
		this.aboutorguideid = aboutorguideid;
		this.aboutorguidetitle = aboutorguidetitle;
		this.aboutorguidetext = aboutorguidetext;
		this.aboutorguidetimage = aboutorguidetimage;
		this.aboutorguidetime = aboutorguidetime;
		this.aboutorguidetype = aboutorguidetype;
	}

	public String getAboutorguideid() {
		return aboutorguideid;
	}

	public void setAboutorguideid(String aboutorguideid) {
		this.aboutorguideid = aboutorguideid;
	}

	public String getAboutorguidetitle() {
		return aboutorguidetitle;
	}

	public void setAboutorguidetitle(String aboutorguidetitle) {
		this.aboutorguidetitle = aboutorguidetitle;
	}

	public String getAboutorguidetext() {
		return aboutorguidetext;
	}

	public void setAboutorguidetext(String aboutorguidetext) {
		this.aboutorguidetext = aboutorguidetext;
	}

	public String getAboutorguidetimage() {
		return aboutorguidetimage;
	}

	public void setAboutorguidetimage(String aboutorguidetimage) {
		this.aboutorguidetimage = aboutorguidetimage;
	}

	/**
	 * The time is kept as text with no parsing, so any format the caller supplies is returned
	 * unchanged.
	 */
	public String getAboutorguidetime() {
		return aboutorguidetime;
	}

	public void setAboutorguidetime(String aboutorguidetime) {
		this.aboutorguidetime = aboutorguidetime;
	}

	public String getAboutorguidetype() {
		return aboutorguidetype;
	}

	public void setAboutorguidetype(String aboutorguidetype) {
		this.aboutorguidetype = aboutorguidetype;
	}
}
