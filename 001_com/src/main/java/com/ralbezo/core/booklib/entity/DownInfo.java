/*
 * Holds a download's name, URL and size, all as text. Of the three, only the URL can be read back.
 */
package com.ralbezo.core.booklib.entity;

/** A file to download. */
public class DownInfo {
    private String name;
    private String fileurl;
    private String filesize;

    public void setName(String name) {
        this.name = name;
    }
    public String getFileurl() {
        return fileurl;
    }
    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }
    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }
}
