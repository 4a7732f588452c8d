/*
 * Holds one message posted in a live room, with eight string values set together by the only
 * constructor and adjusted later through setters. The message text is kept in a field named
 * content, but the constructor parameter, getter and setter all use the name livespeak, so that is
 * the only name callers see.
 */
package com.fenvatro.bean;

/**
 * 直播信息类
 *
 */
public class LiveSpeak {

    private String liveid;
    private String headid;
    private String usertype;
    private String userid;
    /**
     * Written by the constructor's livespeak argument and by setLivespeak, and read only through
     * getLivespeak.
     */
    private String content;
    private String username;
    private String speakvideo;
    private String speakimage;

    /**
     * With no no-argument constructor, every instance needs all eight values up front; any of them
     * may be null since nothing is checked.
     */
    public LiveSpeak(String liveid, String headid, String usertype,
                     String userid, String livespeak, String username,
                     String speakvideo, String speakimage) {
        super();
        this.liveid = liveid;
        this.headid = headid;
        this.usertype = usertype;
        this.userid = userid;
        this.content = livespeak;
        this.username = username;
        this.speakvideo = speakvideo;
        this.speakimage = speakimage;
    }

    public String getLiveid() {
        return liveid;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }

    public String getHeadid() {
        return headid;
    }

    public void setHeadid(String headid) {
        this.headid = headid;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getLivespeak() {
        return content;
    }

    public void setLivespeak(String livespeak) {
        this.content = livespeak;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSpeakvideo() {
        return speakvideo;
    }

    public void setSpeakvideo(String speakvideo) {
        this.speakvideo = speakvideo;
    }

    public String getSpeakimage() {
        return speakimage;
    }

    public void setSpeakimage(String speakimage) {
        this.speakimage = speakimage;
    }

}
