/*
 * Holds one discover-feed row: its variant type, title, author, view text, pinned flag, up to
 * three images and the command run on tap.
 */
package com.ralbezo.core.booklib.entity.discover;

import com.ralbezo.core.booklib.entity.BookShelfTopRecom;

/** One feed row of the discover list; feedtype "1".."4" picks the row variant. */
public class BookFeedsInfo {
    /**
     * feedtype defaults to "1" and istop to "0", so a row missing them reads as the first variant
     * and not pinned. Title, author, view and the three images default to null.
     */
    private String feedtype = "1", feedtitle, author, view, istop = "0", feedimage, feedimage2, feedimage3;
    /**
     * Null until set; a row read without it has no tap command.
     */
    private BookShelfTopRecom feedrecom;

    public String getFeedtype() {
        return feedtype;
    }
    public void setFeedtype(String feedtype) {
        this.feedtype = feedtype;
    }
    public String getFeedtitle() {
        return feedtitle;
    }
    public void setFeedtitle(String feedtitle) {
        this.feedtitle = feedtitle;
    }
    public String getAuthor() {
        return author;
    }
    public void setAuthor(String author) {
        this.author = author;
    }
    public String getView() {
        return view;
    }
    public void setView(String view) {
        this.view = view;
    }
    public String getIstop() {
        return istop;
    }
    public void setIstop(String istop) {
        this.istop = istop;
    }
    public String getFeedimage() {
        return feedimage;
    }
    public void setFeedimage(String feedimage) {
        this.feedimage = feedimage;
    }
    public String getFeedimage2() {
        return feedimage2;
    }
    public void setFeedimage2(String feedimage2) {
        this.feedimage2 = feedimage2;
    }
    public String getFeedimage3() {
        return feedimage3;
    }
    public void setFeedimage3(String feedimage3) {
        this.feedimage3 = feedimage3;
    }
    public BookShelfTopRecom getFeedrecom() {
        return feedrecom;
    }
    public void setFeedrecom(BookShelfTopRecom feedrecom) {
        this.feedrecom = feedrecom;
    }
}
