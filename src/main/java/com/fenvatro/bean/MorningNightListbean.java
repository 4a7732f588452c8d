/*
 * Describes one news item inside a morning or evening paper column. The ten-argument constructor
 * fills the news fields, while the column fields connectid, columnid and columnname are reached
 * only through setters, so a bean built by either constructor has columnid 0 and the other two
 * null until they are set. Every value is stored and returned as given, with no parsing or checks,
 * and the two title fields are kept separately rather than derived from each other.
 */
package com.fenvatro.bean;

/**
 * 早晚报新闻栏目
 */
public class MorningNightListbean {
    /**
     * Together with columnid and columnname, ties the item to its column; none of the three is a
     * constructor parameter.
     */
    private String connectid;
    private int columnid;
    private String columnname;
    private String newsid;
    private String cellphonetlilte;
    private String padtlilte;
    private String updatetime;
    /**
     * Stored as an int; the class gives no meaning to particular values and passes it through
     * unchanged.
     */
    private int articletype;
    private String breviaryimges;
    private String newsorigin;
    private String notes;
    private String linkurl;

    public MorningNightListbean() {

    }

    /**
     * Assigns the news fields it names; parameter order differs from field order, so callers must
     * follow the parameter list, where articletype is fifth and linkurl last.
     */
    public MorningNightListbean(String newsid, String cellphonetlilte,
                                String padtlilte, String updatetime, int articletype,
                                String breviaryimges, String newsorigin, String notes, int clicknum, String linkurl) {
        super();
        this.newsid = newsid;
        this.cellphonetlilte = cellphonetlilte;
        this.padtlilte = padtlilte;
        this.updatetime = updatetime;
        this.articletype = articletype;
        this.breviaryimges = breviaryimges;
        this.newsorigin = newsorigin;
        this.notes = notes;
        this.linkurl = linkurl;

    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public String getCellphonetlilte() {
        return cellphonetlilte;
    }

    public void setCellphonetlilte(String cellphonetlilte) {
        this.cellphonetlilte = cellphonetlilte;
    }

    public String getPadtlilte() {
        return padtlilte;
    }

    public void setPadtlilte(String padtlilte) {
        this.padtlilte = padtlilte;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public int getArticletype() {
        return articletype;
    }

    public void setArticletype(int articletype) {
        this.articletype = articletype;
    }

    public String getBreviaryimges() {
        return breviaryimges;
    }

    public void setBreviaryimges(String breviaryimges) {
        this.breviaryimges = breviaryimges;
    }

    public String getNewsorigin() {
        return newsorigin;
    }

    public void setNewsorigin(String newsorigin) {
        this.newsorigin = newsorigin;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public int getColumnid() {
        return columnid;
    }

    public void setColumnid(int columnid) {
        this.columnid = columnid;
    }

    public String getColumnname() {
        return columnname;
    }

    public void setColumnname(String columnname) {
        this.columnname = columnname;
    }

    public String getConnectid() {
        return connectid;
    }

    public void setConnectid(String connectid) {
        this.connectid = connectid;
    }

}
