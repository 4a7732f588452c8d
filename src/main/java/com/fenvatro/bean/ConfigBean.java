/*
 * Mutable holder for app settings: a request URL with a boolean flag, download and image flags,
 * version details with an update flag and address, startup image data, and a public kuaijieimg
 * string. Fields are declared between their accessors rather than at the top. The
 * fourteen-argument constructor fills every field except kuaijieimg.
 */
package com.fenvatro.bean;

public class ConfigBean {
	/**
	 * Boolean accessors here use the get prefix (getisDesCode, getISImg) rather than is, so code
	 * calling them must use these exact names.
	 */
	public boolean getisDesCode() {
		return isDesCode;
	}

	public void setisDesCode(boolean isDesCode) {
		this.isDesCode = isDesCode;
	}

	public String getRequestURL() {
		return requestURL;
	}
	public void setRequestURL(String requestURL) {
		this.requestURL = requestURL;
	}
	private boolean isDesCode;

	private String requestURL;

	public String getIsDown() {
		return isDown;
	}

	public void setIsDown(String isDown) {
		this.isDown = isDown;
	}

	/**
	 * A string, not a boolean; its text is stored and returned as it is.
	 */
	private String isDown;

	public boolean getISImg() {
		return ISImg;
	}

	public void setISImg(boolean iSImg) {
		ISImg = iSImg;
	}

	private boolean ISImg;

	// 版本id
	private String versionid;

	// 版本号
	private String versions;

	// 包名字
	private String name;

	// 描述内容
	private String bewrite;

	// 是否更新版本
	private boolean isupdate;

	// 更新版本地址
	private String url;

	// 更新版本地址类型
	private String urltype;

	// 启动图地址
	private String startimage;
	// 启动图用到的关联id
	private String startnewsid;

	// 启动图用到的内容
	private String content;

	public String getStartimage() {
		return startimage;
	}

	public void setStartimage(String startimage) {
		this.startimage = startimage;
	}

	public String getStartnewsid() {
		return startnewsid;
	}

	public void setStartnewsid(String startnewsid) {
		this.startnewsid = startnewsid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Public as well as wrapped by accessors, so it can change without going through
	 * setKuaijieimg.
	 */
	public String kuaijieimg;

	public String getKuaijieimg() {
		return kuaijieimg;
	}

	public void setKuaijieimg(String kuaijieimg) {
		this.kuaijieimg = kuaijieimg;
	}

	/**
	 * Leaves every field at null or false.
	 */
	public ConfigBean() {
		super();
	}

	/**
	 * The parameter order differs from the field declaration order, with requestURL and isDesCode
	 * last, so callers must follow this list.
	 */
	public ConfigBean(String versionid, String versions, String name,
			String bewrite, boolean isupdate, String url, String urltype,
			String startimage, String startnewsid, String content,
			boolean ISImg, String isDown, String requestURL , boolean isDesCode) {
		super();
		this.isDesCode = isDesCode;
		this.versionid = versionid;
		this.versions = versions;
		this.name = name;
		this.bewrite = bewrite;
		this.isupdate = isupdate;
		this.url = url;
		this.urltype = urltype;

		this.startimage = startimage;
		this.startnewsid = startnewsid;
		this.content = content;
		this.ISImg = ISImg;
		this.isDown=isDown;
		this.requestURL = requestURL;

	}

	public String getVersionid() {
		return versionid;
	}

	public void setVersionid(String versionid) {
		this.versionid = versionid;
	}

	public String getVersions() {
		return versions;
	}

	public void setVersions(String versions) {
		this.versions = versions;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBewrite() {
		return bewrite;
	}

	public void setBewrite(String bewrite) {
		this.bewrite = bewrite;
	}

	public boolean isIsupdate() {
		return isupdate;
	}

	public void setIsupdate(boolean isupdate) {
		this.isupdate = isupdate;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrltype() {
		return urltype;
	}

	public void setUrltype(String urltype) {
		this.urltype = urltype;
	}

}
