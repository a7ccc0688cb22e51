/*
 * Plain pair of a book's type and id.
 */
package com.ralbezo.core.booklib.entity;

/** A book picked on a page (message 10000015): type and id. */
public class TagBooksInfo {
    /**
     * Boxed, so a missing type stays null instead of 0 and must be checked before unboxing.
     */
    private Integer bookType;
    private String bookID;

    public Integer getBookType() {
        return bookType;
    }
    public void setBookType(Integer bookType) {
        this.bookType = bookType;
    }
    public String getBookID() {
        return bookID;
    }
    public void setBookID(String bookID) {
        this.bookID = bookID;
    }
}
