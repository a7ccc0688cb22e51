/*
 * Book entity filled from one SOAP element through LoadElement, plus a static helper that flags a
 * stored book as updated in the local DB.
 */
package com.evteno.entity;

import android.content.Context;

import com.evteno.interfaces.ISoapObjectElement;
import com.ralbezo.core.booklib.db.DB;

import org.ksoap2.serialization.SoapObject;

/**
 * A book offered on the pay screens, read from the properties bookid, booktitle, bookimg and totalview.
 */
public class BookInfo implements ISoapObjectElement {
    private String bookid = "";
    private String booktitle = "";
    private String bookimg = "";
    private String totalview = "";

    @Override
    public boolean LoadElement(SoapObject so) {
        // Each property is read only when present, so missing ones keep their "" default;
        // LoadElement returns true in every case, even when nothing was found.
        if (so.hasProperty("bookid")) bookid = so.getProperty("bookid").toString();
        if (so.hasProperty("booktitle")) booktitle = so.getProperty("booktitle").toString();
        if (so.hasProperty("bookimg")) bookimg = so.getProperty("bookimg").toString();
        if (so.hasProperty("totalview")) totalview = so.getProperty("totalview").toString();
        return true;
    }

    /** Marks the bookshelf's copy of the book as updated. */
    public static void SetBookUpdate(Context ctx, String bookid) {
        // Goes through the DB singleton, the same store BookShelfTabActivity reads its update mark
        // from when it next resumes.
        DB.getInstance(ctx).SetBookUpdate(bookid, true);
    }

    public String getBookID() {
        return bookid;
    }

    public String getBookTitle() {
        return booktitle;
    }

    public String getBookImg() {
        return bookimg;
    }

    public String getTotalView() {
        return totalview;
    }
}
