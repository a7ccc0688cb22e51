/*
 * Plain holder for app-wide data: the ad entry plus the newUserGiftText, giftpayText and
 * changduText display strings. Every field stays null until its setter runs.
 */
package com.ralbezo.core.booklib.entity;

/**
 * App data kept by the application: the ad entry and the pay texts.
 */
public class AppDataInfo {
    /**
     * Null until set, so callers that read the ad must allow for there being none.
     */
    private AdInfo adInfo;
    private String newUserGiftText;
    private String giftpayText;
    private String changduText;

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public String getNewUserGiftText() {
        return newUserGiftText;
    }

    public void setNewUserGiftText(String newUserGiftText) {
        this.newUserGiftText = newUserGiftText;
    }

    public String getGiftpayText() {
        return giftpayText;
    }

    public void setGiftpayText(String giftpayText) {
        this.giftpayText = giftpayText;
    }

    public String getChangduText() {
        return changduText;
    }

    public void setChangduText(String changduText) {
        this.changduText = changduText;
    }
}
