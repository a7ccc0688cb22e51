/*
 * Holds the splash poster's settings: the time window and display length as strings, the image,
 * and the command run when the poster is tapped. LocalData stores it as JSON.
 */
package com.ralbezo.core.booklib.entity;

/**
 * The splash poster: shown between beginTime and endTime ("yyyy-MM-dd HH:mm:ss") for displayTime seconds.
 */
public class SplashInfo {
    private String beginTime;
    private String endTime;
    /**
     * A count of seconds kept as text, so callers must parse it themselves.
     */
    private String displayTime;
    private String splashImg;
    /**
     * Null until set; callers check it before running a tap command.
     */
    private BookShelfTopRecom splashRecom;

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public String getSplashImg() {
        return splashImg;
    }

    public void setSplashImg(String splashImg) {
        this.splashImg = splashImg;
    }

    public BookShelfTopRecom getSplashRecom() {
        return splashRecom;
    }

    public void setSplashRecom(BookShelfTopRecom splashRecom) {
        this.splashRecom = splashRecom;
    }
}
