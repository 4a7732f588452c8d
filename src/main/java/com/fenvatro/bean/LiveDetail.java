/*
 * Carries the detail of a single live session, mixing text fields with three int fields for type,
 * state and online count. Every field is public as well as having a getter and setter, so callers
 * may bypass the accessors, and both routes change the same value. The ten-argument constructor
 * fills everything except url, which stays null until setUrl is called; the no-argument
 * constructor leaves strings null and the ints at 0.
 */
package com.fenvatro.bean;

public class LiveDetail {
    public String liveid;
    public String livename;
    public String livestarttime;
    public String liveendtime;
    public String LiveTime;
    public String liveintroduce;
    public String liveimgage;
    public int livetype;
    public int livestate;
    /**
     * Not among the constructor's parameters, so setUrl is the only shown way to give it a value
     * after construction.
     */
    public String url;
    public int LiveOnlinePeople;

    /**
     * The parameter LiveTime has the same name as its field, so the this. qualifier on each
     * assignment is what makes the value reach the object instead of reassigning the parameter.
     */
    public LiveDetail(String liveid, String livename, String livestarttime,
                      String liveendtime, String LiveTime, String liveintroduce, String liveimgage,
                      int livetype, int livestate, int LiveOnlinePeople) {
        super();
        this.liveid = liveid;
        this.livename = livename;
        this.livestarttime = livestarttime;
        this.liveendtime = liveendtime;
        this.LiveTime = LiveTime;
        this.liveintroduce = liveintroduce;
        this.liveimgage = liveimgage;
        this.livetype = livetype;
        this.livestate = livestate;
        this.LiveOnlinePeople = LiveOnlinePeople;
    }

    public LiveDetail() {
        super();
    }

    public String getLiveid() {
        return liveid;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }

    public String getLivename() {
        return livename;
    }

    public void setLivename(String livename) {
        this.livename = livename;
    }

    public String getLivestarttime() {
        return livestarttime;
    }

    public void setLivestarttime(String livestarttime) {
        this.livestarttime = livestarttime;
    }

    public String getLiveendtime() {
        return liveendtime;
    }

    public void setLiveendtime(String liveendtime) {
        this.liveendtime = liveendtime;
    }

    public String getLiveTime() {
        return LiveTime;
    }

    public void setLiveTime(String LiveTime) {
        this.LiveTime = LiveTime;
    }

    public String getLiveintroduce() {
        return liveintroduce;
    }

    public void setLiveintroduce(String liveintroduce) {
        this.liveintroduce = liveintroduce;
    }

    public String getLiveimgage() {
        return liveimgage;
    }

    public void setLiveimgage(String liveimgage) {
        this.liveimgage = liveimgage;
    }

    public int getLivetype() {
        return livetype;
    }

    public void setLivetype(int livetype) {
        this.livetype = livetype;
    }

    public int getLivestate() {
        return livestate;
    }

    public void setLivestate(int livestate) {
        this.livestate = livestate;
    }

    public int getLiveOnlinePeople() {
        return LiveOnlinePeople;
    }

    public void setLiveOnlinePeople(int LiveOnlinePeople) {
        this.LiveOnlinePeople = LiveOnlinePeople;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
