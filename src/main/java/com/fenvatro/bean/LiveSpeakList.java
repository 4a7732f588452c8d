/*
 * Represents one posted message in a live room's message list. Setting the message text through
 * setLivespeak does more than store it: it hands the text to CaptureUtil to collect image and
 * audio references into two lists of string arrays, then strips the markup so only plain text is
 * kept. The constructor assigns the text directly, so on that path image and voice stay null and
 * tags are not removed.
 */
package com.fenvatro.bean;

import fenvatro.seltavio.tools.CaptureUtil;

import java.util.List;

/**
 * 直播室发言列表
 *
 */
public class LiveSpeakList {

    public boolean isrunning = false;

    private String speakid;
    private String userid;
    private String username;
    private String livespeak;
    private String speakimage;
    private String speakvideo;
    private String usertype;
    private String nextreply;
    private String speaktime;
    private List<String[]> image;
    private List<String[]> voice;

    public LiveSpeakList() {

    }

    public LiveSpeakList(String speakid, String userid, String username,
                         String livespeak, String speakimage, String speakvideo, String usertype,
                         String nextreply, String speaktime) {
        super();
        this.speakid = speakid;
        this.userid = userid;
        this.username = username;
        this.livespeak = livespeak;
        this.speakimage = speakimage;
        this.speakvideo = speakvideo;
        this.usertype = usertype;
        this.nextreply = nextreply;
        this.speaktime = speaktime;
    }

    public String getSpeakid() {
        return speakid;
    }

    public void setSpeakid(String speakid) {
        this.speakid = speakid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLivespeak() {
        return livespeak;
    }

    /**
     * Order matters: images are matched on the raw text, then bracketed markers such as [audio]
     * become <audio> because the audio pattern expects angle brackets, and only after voice is
     * matched are audio blocks and all remaining tags removed. For example, hi<img
     * src="x.jpg">[audio]v.mp3[audio] becomes hi<img src="x.jpg"><audio>v.mp3<audio>, then hi<img
     * src="x.jpg">, and is stored as hi. A null argument ends in an exception, since replaceAll is
     * called on it.
     */
    public void setLivespeak(String livespeak) {
        image = getImageList(livespeak);
        livespeak = livespeak.replaceAll("([\\[])a", "<a").replaceAll(
                "o([\\]])", "o>");
        voice = getVoiceList(livespeak);
        livespeak = livespeak.replaceAll("<audio>.*?<audio>", "").replaceAll(
                "<.*?>", "");
        this.livespeak = livespeak;
    }

    public String getSpeakimage() {
        return speakimage;
    }

    public void setSpeakimage(String speakimage) {
        this.speakimage = speakimage;
    }

    public String getSpeakvideo() {
        return speakvideo;
    }

    public void setSpeakvideo(String speakvideo) {
        this.speakvideo = speakvideo;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getNextreply() {
        return nextreply;
    }

    public void setNextreply(String nextreply) {
        this.nextreply = nextreply;
    }

    public String getSpeaktime() {
        return speaktime;
    }

    public void setSpeaktime(String speaktime) {
        this.speaktime = speaktime;
    }

    /**
     * Null until setLivespeak has run at least once; each call replaces the list rather than
     * adding to it.
     */
    public List<String[]> getImage() {
        return image;
    }

    public List<String[]> getVoice() {
        return voice;
    }

    /**
     * 将内容中的图片转换成list
     */
    private List<String[]> getImageList(String source) {
        return new CaptureUtil().sourceToList(source, "<img.*?src=\"&need;\".*?>");
    }

    private List<String[]> getVoiceList(String source) {
        return new CaptureUtil().sourceToList(source, "<audio>&need;<audio>");
    }

}
