/*
 * Plain holder for one pushed item, filled field by field by PushDataService.GetUserPushCPItemInfo
 * and read by whoever shows it; it does no parsing or checking of its own.
 */
package com.evteno.entity;

import com.ralbezo.core.booklib.entity.BookShelfTopRecom;

/** A pushed app/page shown by PushCPPopUp; appDownMode "4" = web page, "999" + appRecom = command. */
public class AppItemInfo {
    /**
     * Every string starts as "" rather than null, so getters on a fresh or partly filled item
     * never return null; the mode codes stay raw strings, exactly as PushDataService copies them
     * from the answer.
     */
    private String appID = "", appName = "", appIcon = "", appIntro = "", appURL = "", appDownMode = "",
            appDownText = "", appCPTitle = "", appPushImg = "", appPackageName = "";
    /**
     * Boxed Boolean defaulting to false; PushDataService sets it with Boolean.parseBoolean, which
     * gives false for null or anything other than "true" in any letter case.
     */
    private Boolean appCPShowDownPanel = false;
    /**
     * Stays null unless the answer carries an AppRecom element, so readers must check for null
     * before running it as a command.
     */
    private BookShelfTopRecom appRecom;

    public String getAppID() {
        return appID;
    }
    public void setAppID(String appID) {
        this.appID = appID;
    }
    public String getAppName() {
        return appName;
    }
    public void setAppName(String appName) {
        this.appName = appName;
    }
    public String getAppIcon() {
        return appIcon;
    }
    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }
    public String getAppIntro() {
        return appIntro;
    }
    public void setAppIntro(String appIntro) {
        this.appIntro = appIntro;
    }
    public String getAppURL() {
        return appURL;
    }
    public void setAppURL(String appURL) {
        this.appURL = appURL;
    }
    public String getAppDownMode() {
        return appDownMode;
    }
    public void setAppDownMode(String appDownMode) {
        this.appDownMode = appDownMode;
    }
    public String getAppDownText() {
        return appDownText;
    }
    public void setAppDownText(String appDownText) {
        this.appDownText = appDownText;
    }
    public String getAppCPTitle() {
        return appCPTitle;
    }
    public void setAppCPTitle(String appCPTitle) {
        this.appCPTitle = appCPTitle;
    }
    public String getAppPushImg() {
        return appPushImg;
    }
    public void setAppPushImg(String appPushImg) {
        this.appPushImg = appPushImg;
    }
    public String getAppPackageName() {
        return appPackageName;
    }
    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }
    public Boolean getAppCPShowDownPanel() {
        return appCPShowDownPanel;
    }
    public void setAppCPShowDownPanel(Boolean appCPShowDownPanel) {
        this.appCPShowDownPanel = appCPShowDownPanel;
    }
    public BookShelfTopRecom getAppRecom() {
        return appRecom;
    }
    public void setAppRecom(BookShelfTopRecom appRecom) {
        this.appRecom = appRecom;
    }
}
