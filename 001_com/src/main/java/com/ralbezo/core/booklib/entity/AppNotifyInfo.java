/*
 * Holds one push message's type, title, content and command fields, filled through setters.
 */
package com.ralbezo.core.booklib.entity;

/** A push message body: pushType "1" is a notification, others are pass-through; op/oppara is the command. */
public class AppNotifyInfo {
    /**
     * op and oppara start as empty strings, so a message without a command reads as "" and not
     * null. pushType, title and content stay null when absent.
     */
    private String pushType, title, content, op = "", oppara = "";

    public String getPushType() {
        return pushType;
    }
    public void setPushType(String pushType) {
        this.pushType = pushType;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getOp() {
        return op;
    }
    public void setOp(String op) {
        this.op = op;
    }
    public String getOppara() {
        return oppara;
    }
    public void setOppara(String oppara) {
        this.oppara = oppara;
    }
}
