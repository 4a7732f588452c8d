/*
 * Holds one information-source record as mutable fields: identifying and descriptive strings, int
 * flags, and media and list data kept as plain strings. Values enter through the ten-argument
 * constructor or the setters and leave through the getters or toString. No method validates, trims
 * or converts a value, so whatever a caller stores is returned unchanged.
 */
package com.fenvatro.bean;

public class StagBean {
	
	private  String   sourceid;    //信息源id 
    private String     username;   //用户名
    private String     sourceway;    // 信息来源
    private String     providesource;  //信息提供源
    private String     title;     //标题
    private String     notes;       //副标题（摘要）    
    /**
     * isreply and isfollow are int rather than boolean, so any integer is accepted; nothing in
     * this class limits them to 0 or 1.
     */
    private int        isreply  ; // 是否可被回复
    private int        isfollow   ; // 是否可被关注
    private String     phone;
    private String     addtime;
    /**
     * replys and fellows each hold a whole list as a single String; any splitting or parsing of
     * that text happens outside this class.
     */
    private String     replys;            //回复列表
    private String     fellows;           //关注列表
    private String     details;         // 描述信息
    private String     image  ;
    private String     vidio  ;
    private String     audio  ;
    private String     url  ;
    /**
     * iscollection and plnum are set by neither constructor, so they stay 0 until their setters
     * run; replys through url likewise stay null.
     */
    private int        iscollection  ;
    private int        plnum  ;
    
    
	/**
	 * Leaves every String field null and every int field 0, so a bean built this way must be
	 * filled through the setters before its values mean anything.
	 */
	public StagBean() {
		super();
	}

	/**
	 * Assigns only the ten fields in its parameter list, in the same order as their declarations;
	 * replys, fellows, details, image, vidio, audio, url, iscollection and plnum keep their
	 * defaults.
	 */
	public StagBean(String sourceid, String username, String sourceway,
			String providesource, String title, String notes, int isreply,
			int isfollow, String phone, String addtime) {
		super();
		this.sourceid = sourceid;
		this.username = username;
		this.sourceway = sourceway;
		this.providesource = providesource;
		this.title = title;
		this.notes = notes;
		this.isreply = isreply;
		this.isfollow = isfollow;
		this.phone = phone;
		this.addtime = addtime;
	}

	public String getSourceid() {
		return sourceid;
	}

	public void setSourceid(String sourceid) {
		this.sourceid = sourceid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getSourceway() {
		return sourceway;
	}

	public void setSourceway(String sourceway) {
		this.sourceway = sourceway;
	}

	public String getProvidesource() {
		return providesource;
	}

	public void setProvidesource(String providesource) {
		this.providesource = providesource;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public int getIsreply() {
		return isreply;
	}

	public void setIsreply(int isreply) {
		this.isreply = isreply;
	}

	public int getIsfollow() {
		return isfollow;
	}

	public void setIsfollow(int isfollow) {
		this.isfollow = isfollow;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getReplys() {
		return replys;
	}

	public void setReplys(String replys) {
		this.replys = replys;
	}

	public String getFellows() {
		return fellows;
	}

	public void setFellows(String fellows) {
		this.fellows = fellows;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getVidio() {
		return vidio;
	}

	public void setVidio(String vidio) {
		this.vidio = vidio;
	}

	public String getAudio() {
		return audio;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getIscollection() {
		return iscollection;
	}

	public void setIscollection(int iscollection) {
		this.iscollection = iscollection;
	}

	public int getPlnum() {
		return plnum;
	}

	public void setPlnum(int plnum) {
		this.plnum = plnum;
	}

	@Override
	public String toString() {
		// Concatenates every field, so null strings print as "null"; the result grows with the
		// size of details, replys and fellows.
		return "StagBean [sourceid=" + sourceid + ", username=" + username
				+ ", sourceway=" + sourceway + ", providesource="
				+ providesource + ", title=" + title + ", notes=" + notes
				+ ", isreply=" + isreply + ", isfollow=" + isfollow + ", phone="
				+ phone + ", addtime=" + addtime + ", replys=" + replys
				+ ", fellows=" + fellows + ", details=" + details + ", image="
				+ image + ", vidio=" + vidio + ", audio=" + audio + ", url="
				+ url + ", iscollection=" + iscollection + ", plnum=" + plnum
				+ "]";
	}

}
