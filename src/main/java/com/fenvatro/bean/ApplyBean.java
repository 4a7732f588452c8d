/*
 * Describes one configurable form field: its name, input type, size and length limits, default
 * value, options, image-upload limits, validation pattern, error text, enabled flag and sort
 * order. Every setting except isselectimage is a String, filled positionally through the
 * 25-argument constructor or one at a time through setters, and nothing here parses or checks any
 * value.
 */
package com.fenvatro.bean;

public class ApplyBean {

	private String fieldId;

	private String name;// 选项名

	private String field;// 表单名字

	private String fieldtype;// 表单数据类型

	private String tips;// 输入框的提示字符串

	/**
	 * Length, decimal places, width and height are numeric in meaning but kept as strings, so "10"
	 * must be parsed before arithmetic and a non-numeric value fails only where it is parsed.
	 */
	private String txtlen;// 输入框的长度

	private String txtdefval;// 输入框的默认值

	private String txttype;// 文本框的输入类型

	private String txtdeclen;// 小数点后几位截取

	private String timeformat; // 选择时间框,选择时间格式

	private String txtwith; // 文本框的宽度

	private String txtheight;// 文本框的高度

	private String txttooblbar;// 富文本框里面的工具条

	private String txtoption;// 选项字段里面的选项

	private String upimgtype;// 上传照片时压缩照片大小分级

	private String oneimagesize;// 单张图片大小

	private String uploadnumber;// 上传图片个数

	private String linkageid;// 联动菜单在平台中的链接id

	private String txtminlength; // 输入框内最小输入字符个数

	private String txtmaxlength;// 输入框内最多输入字符个数

	/**
	 * The regular expression is stored uncompiled; an invalid pattern is not detected here and
	 * surfaces only when compiled, for instance as a PatternSyntaxException from java.util.regex.
	 */
	private String pattern;// 正则表达式

	private String errortips;// 自定义错误提示

	private String startstate;// 是否开启字段

	/**
	 * Sort is text, so ordering by it directly compares characters: "10" sorts before "9" unless
	 * parsed first.
	 */
	private String sort;// 字段排序

	/**
	 * A primitive boolean, so it defaults to false and cannot be null, unlike the String settings.
	 */
	private boolean isselectimage;// 是否选择图片
	
	/**
	 * Declaring the 25-argument constructor removes the implicit default one, so this one keeps
	 * no-argument construction available; all Strings start null and isselectimage false.
	 */
	public ApplyBean() {
		super();
	}

	/**
	 * Parameters follow declaration order from fieldId to isselectimage; with 24 String parameters
	 * in a row, swapping two such as txtminlength and txtmaxlength still compiles and inverts the
	 * limits.
	 */
	public ApplyBean(String fieldId, String name, String field,
			String fieldtype, String tips, String txtlen, String txtdefval,
			String txttype, String txtdeclen, String timeformat,
			String txtwith, String txtheight, String txttooblbar,
			String txtoption, String upimgtype, String oneimagesize,
			String uploadnumber, String linkageid, String txtminlength,
			String txtmaxlength, String pattern, String errortips,
			String startstate, String sort, boolean isselectimage) {
		super();
		this.fieldId = fieldId;
		this.name = name;
		this.field = field;
		this.fieldtype = fieldtype;
		this.tips = tips;
		this.txtlen = txtlen;
		this.txtdefval = txtdefval;
		this.txttype = txttype;
		this.txtdeclen = txtdeclen;
		this.timeformat = timeformat;
		this.txtwith = txtwith;
		this.txtheight = txtheight;
		this.txttooblbar = txttooblbar;
		this.txtoption = txtoption;
		this.upimgtype = upimgtype;
		this.oneimagesize = oneimagesize;
		this.uploadnumber = uploadnumber;
		this.linkageid = linkageid;
		this.txtminlength = txtminlength;
		this.txtmaxlength = txtmaxlength;
		this.pattern = pattern;
		this.errortips = errortips;
		this.startstate = startstate;
		this.sort = sort;
		this.isselectimage = isselectimage;
	}

	public String getFieldId() {
		return fieldId;
	}

	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getFieldtype() {
		return fieldtype;
	}

	public void setFieldtype(String fieldtype) {
		this.fieldtype = fieldtype;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getTxtlen() {
		return txtlen;
	}

	public void setTxtlen(String txtlen) {
		this.txtlen = txtlen;
	}

	public String getTxtdefval() {
		return txtdefval;
	}

	public void setTxtdefval(String txtdefval) {
		this.txtdefval = txtdefval;
	}

	public String getTxttype() {
		return txttype;
	}

	public void setTxttype(String txttype) {
		this.txttype = txttype;
	}

	public String getTxtdeclen() {
		return txtdeclen;
	}

	public void setTxtdeclen(String txtdeclen) {
		this.txtdeclen = txtdeclen;
	}

	public String getTimeformat() {
		return timeformat;
	}

	public void setTimeformat(String timeformat) {
		this.timeformat = timeformat;
	}

	public String getTxtwith() {
		return txtwith;
	}

	public void setTxtwith(String txtwith) {
		this.txtwith = txtwith;
	}

	public String getTxtheight() {
		return txtheight;
	}

	public void setTxtheight(String txtheight) {
		this.txtheight = txtheight;
	}

	public String getTxttooblbar() {
		return txttooblbar;
	}

	public void setTxttooblbar(String txttooblbar) {
		this.txttooblbar = txttooblbar;
	}

	public String getTxtoption() {
		return txtoption;
	}

	/**
	 * Options for choice fields arrive as one string; splitting them into individual choices
	 * happens outside this class.
	 */
	public void setTxtoption(String txtoption) {
		this.txtoption = txtoption;
	}

	public String getUpimgtype() {
		return upimgtype;
	}

	public void setUpimgtype(String upimgtype) {
		this.upimgtype = upimgtype;
	}

	public String getOneimagesize() {
		return oneimagesize;
	}

	public void setOneimagesize(String oneimagesize) {
		this.oneimagesize = oneimagesize;
	}

	public String getUploadnumber() {
		return uploadnumber;
	}

	public void setUploadnumber(String uploadnumber) {
		this.uploadnumber = uploadnumber;
	}

	public String getLinkageid() {
		return linkageid;
	}

	public void setLinkageid(String linkageid) {
		this.linkageid = linkageid;
	}

	public String getTxtminlength() {
		return txtminlength;
	}

	public void setTxtminlength(String txtminlength) {
		this.txtminlength = txtminlength;
	}

	/**
	 * Minimum and maximum lengths are stored independently, so nothing here keeps txtminlength at
	 * or below txtmaxlength.
	 */
	public String getTxtmaxlength() {
		return txtmaxlength;
	}

	public void setTxtmaxlength(String txtmaxlength) {
		this.txtmaxlength = txtmaxlength;
	}

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public String getErrortips() {
		return errortips;
	}

	public void setErrortips(String errortips) {
		this.errortips = errortips;
	}

	public String getStartstate() {
		return startstate;
	}

	public void setStartstate(String startstate) {
		this.startstate = startstate;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public boolean isIsselectimage() {
		return isselectimage;
	}

	/**
	 * Unlike the other setters this takes a primitive, so it cannot clear the value to null; false
	 * is its reset value.
	 */
	public void setIsselectimage(boolean isselectimage) {
		this.isselectimage = isselectimage;
	}
}
