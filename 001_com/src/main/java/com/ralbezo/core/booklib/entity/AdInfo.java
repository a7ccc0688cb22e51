/*
 * Plain holder that pairs an ad image with the BookShelfTopRecom command run when the image is
 * tapped. Both fields are null until set.
 */
package com.ralbezo.core.booklib.entity;

/**
 * The ad entry: its image and the command a tap runs.
 */
public class AdInfo {
    private String adImg;
    private BookShelfTopRecom adRecom;

    public String getAdImg() {
        return adImg;
    }

    public void setAdImg(String adImg) {
        this.adImg = adImg;
    }

    public BookShelfTopRecom getAdRecom() {
        return adRecom;
    }

    public void setAdRecom(BookShelfTopRecom adRecom) {
        this.adRecom = adRecom;
    }
}
