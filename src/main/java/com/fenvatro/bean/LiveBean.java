/*
 * Holds one activity entry from the activity list as ten plain string values, filled either all at
 * once through the ten-argument constructor or one at a time through setters after the empty
 * constructor. Every getter returns the stored reference unchanged, and no method parses, converts
 * or checks any value, so times, type, state and online count stay in whatever text form the
 * caller supplied.
 */
package com.fenvatro.bean;

/**
 * 活动列表
 * <p>
 * LiveBean
 */
public class LiveBean {
    private String LiveID;
    private String LiveName;
    private String LiveStartTime;
    private String LiveEndTime;
    private String LiveType;
    private String LiveState;
    private String LiveIntroduce;
    private String LiveOnlinePeople;
    private String LiveTime;
    private String liveimage;

    /**
     * Leaves all ten fields null; callers building an entry this way must use the setters for
     * every value they later read.
     */
    public LiveBean() {

    }

    /**
     * Assigns each argument to the field in the same position; the last argument, image, lands in
     * liveimage, which is read back through getLiveimage rather than a getter named after image.
     */
    public LiveBean(String liveID, String liveName, String liveStartTime,
                    String liveEndTime, String liveType, String liveState,
                    String liveIntroduce, String liveOnlinePeople, String liveTime, String image) {
        super();
        LiveID = liveID;
        LiveName = liveName;
        LiveStartTime = liveStartTime;
        LiveEndTime = liveEndTime;
        LiveType = liveType;
        LiveState = liveState;
        LiveIntroduce = liveIntroduce;
        LiveOnlinePeople = liveOnlinePeople;
        LiveTime = liveTime;
        this.liveimage = image;
    }

    public String getLiveID() {
        return LiveID;
    }

    public void setLiveID(String liveID) {
        LiveID = liveID;
    }

    public String getLiveName() {
        return LiveName;
    }

    public void setLiveName(String liveName) {
        LiveName = liveName;
    }

    public String getLiveStartTime() {
        return LiveStartTime;
    }

    public void setLiveStartTime(String liveStartTime) {
        LiveStartTime = liveStartTime;
    }

    public String getLiveEndTime() {
        return LiveEndTime;
    }

    public void setLiveEndTime(String liveEndTime) {
        LiveEndTime = liveEndTime;
    }

    public String getLiveType() {
        return LiveType;
    }

    public void setLiveType(String liveType) {
        LiveType = liveType;
    }

    public String getLiveState() {
        return LiveState;
    }

    public void setLiveState(String liveState) {
        LiveState = liveState;
    }

    public String getLiveIntroduce() {
        return LiveIntroduce;
    }

    public void setLiveIntroduce(String liveIntroduce) {
        LiveIntroduce = liveIntroduce;
    }

    public String getLiveOnlinePeople() {
        return LiveOnlinePeople;
    }

    public void setLiveOnlinePeople(String liveOnlinePeople) {
        LiveOnlinePeople = liveOnlinePeople;
    }

    public String getLiveTime() {
        return LiveTime;
    }

    public void setLiveTime(String liveTime) {
        LiveTime = liveTime;
    }

    public String getLiveimage() {
        return liveimage;
    }

    public void setLiveimage(String liveimage) {
        this.liveimage = liveimage;
    }

}
