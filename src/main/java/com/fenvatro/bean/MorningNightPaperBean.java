/*
 * Describes one dated morning or evening paper edition: its ID, title, cover image, time and type,
 * an image-linked news item, and the columns it contains. Of the two filled constructors, only the
 * six-argument one sets column; the five-argument one and the empty one leave it null, so callers
 * must check it or call setColumn before iterating. The imgtonews fields are reached only through
 * setters.
 */
package com.fenvatro.bean;

import java.util.ArrayList;

/**
 * 晚报早报日期
 */

public class MorningNightPaperBean {
    private int timenewsid;
    private String timenewslilte;
    private String timenewsimgurl;
    private String newstime;
    private int timenewstype;

    /**
     * imgtonewsid is a String while timenewsid is an int, so the two IDs are not interchangeable
     * without conversion.
     */
    private String imgtonewsid;
    private int imgtonewstype;
    private String imgtonewstitle;

    /**
     * Stored and returned by reference with no copy, so a list passed to the constructor or
     * setColumn and later changed by the caller changes what getColumn returns, and the reverse.
     */
    private ArrayList<MorningNightListTitleBean> column;

    public MorningNightPaperBean() {

    }

    /**
     * Suits editions whose columns are loaded separately; column stays null here.
     */
    public MorningNightPaperBean(int timenewsid, String timenewslilte,
                                 String timenewsimgurl, String newstime, int timenewstype) {
        super();
        this.timenewsid = timenewsid;
        this.timenewslilte = timenewslilte;
        this.timenewsimgurl = timenewsimgurl;
        this.newstime = newstime;
        this.timenewstype = timenewstype;
    }

    public MorningNightPaperBean(int timenewsid, String timenewslilte,
                                 String timenewsimgurl, String newstime, int timenewstype,
                                 ArrayList<MorningNightListTitleBean> column) {
        super();
        this.timenewsid = timenewsid;
        this.timenewslilte = timenewslilte;
        this.timenewsimgurl = timenewsimgurl;
        this.newstime = newstime;
        this.timenewstype = timenewstype;
        this.column = column;
    }

    public int getTimenewsid() {
        return timenewsid;
    }

    public void setTimenewsid(int timenewsid) {
        this.timenewsid = timenewsid;
    }

    public String getTimenewslilte() {
        return timenewslilte;
    }

    public void setTimenewslilte(String timenewslilte) {
        this.timenewslilte = timenewslilte;
    }

    public String getTimenewsimgurl() {
        return timenewsimgurl;
    }

    public void setTimenewsimgurl(String timenewsimgurl) {
        this.timenewsimgurl = timenewsimgurl;
    }

    public String getNewstime() {
        return newstime;
    }

    public void setNewstime(String newstime) {
        this.newstime = newstime;
    }

    public int getTimenewstype() {
        return timenewstype;
    }

    public void setTimenewstype(int timenewstype) {
        this.timenewstype = timenewstype;
    }

    /**
     * May be null, as described for the constructors; returns the same list object on every call.
     */
    public ArrayList<MorningNightListTitleBean> getColumn() {
        return column;
    }

    public void setColumn(ArrayList<MorningNightListTitleBean> column) {
        this.column = column;
    }

    public String getImgtonewsid() {
        return imgtonewsid;
    }

    public void setImgtonewsid(String imgtonewsid) {
        this.imgtonewsid = imgtonewsid;
    }

    public int getImgtonewstype() {
        return imgtonewstype;
    }

    public void setImgtonewstype(int imgtonewstype) {
        this.imgtonewstype = imgtonewstype;
    }

    public String getImgtonewstitle() {
        return imgtonewstitle;
    }

    public void setImgtonewstitle(String imgtonewstitle) {
        this.imgtonewstitle = imgtonewstitle;
    }

}
