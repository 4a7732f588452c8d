/*
 * Pairs a news ID with a note and an image link for one picture entry, stored and returned exactly
 * as given.
 */
package com.fenvatro.bean;

public class LivePictureBean {
    private String newsid; //新闻ID
    private String notes;//备注
    private String breviaryimges;//图片链接

    /**
     * Leaves all three fields null until the setters are called.
     */
    public LivePictureBean() {

    }

    /**
     * Stores the three arguments in declaration order without any checks.
     */
    public LivePictureBean(String newsid, String notes, String breviaryimges) {
        this.newsid = newsid;
        this.notes = notes;
        this.breviaryimges = breviaryimges;
    }

    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getBreviaryimges() {
        return breviaryimges;
    }

    public void setBreviaryimges(String breviaryimges) {
        this.breviaryimges = breviaryimges;
    }
}
