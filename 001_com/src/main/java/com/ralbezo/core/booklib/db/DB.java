/*
 * Keeps the bookshelf in one SQLite table with one row per book id. A rising seq makes the most
 * recently saved book list first. SaveBook adds or refreshes a row, SetBookUpdate flips its update
 * mark, and GetBooks reads every row back as string maps.
 */
package com.ralbezo.core.booklib.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The bookshelf: books opened through OpenBook, newest first (seq), with an update mark.
 */
public class DB extends SQLiteOpenHelper {
    /**
     * The shared helper; it is closed and replaced when a call comes with a different application
     * context.
     */
    private static DB instance;
    private final Context app;

    private DB(Context app) {
        super(app, "booklib.db", null, 1);
        this.app = app;
    }

    // One per application object (a new application, as in each test, gets its own).
    public static synchronized DB getInstance(Context ctx) {
        // Compared by identity, so the helper never stays bound to an application object that has
        // been replaced.
        if (instance == null || instance.app != ctx.getApplicationContext()) {
            if (instance != null)
                instance.close();
            instance = new DB(ctx.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE books(bookid TEXT PRIMARY KEY, bookname TEXT, bookimg TEXT, isupdate INTEGER, seq INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void SaveBook(String bookid, String bookname, String bookimg) {
        SQLiteDatabase db = getWritableDatabase();
        // A new id gets a row with isupdate 0. An existing row is left as it is, so its update
        // mark survives a re-save.
        db.execSQL("INSERT OR IGNORE INTO books(bookid, isupdate) VALUES(?, 0)", new Object[]{bookid});
        // MAX skips the new row's NULL seq, so the first book gets 1. Re-saving a book while the
        // seqs are 1 and 2 gives it 3, which puts it first in GetBooks.
        db.execSQL("UPDATE books SET bookname=?, bookimg=?, seq=(SELECT IFNULL(MAX(seq),0)+1 FROM books) WHERE bookid=?",
                new Object[]{bookname, bookimg, bookid});
    }

    public void SetBookUpdate(String bookid, boolean isupdate) {
        getWritableDatabase().execSQL("UPDATE books SET isupdate=? WHERE bookid=?", new Object[]{isupdate ? 1 : 0, bookid});
    }

    public List<HashMap<String, String>> GetBooks() {
        List<HashMap<String, String>> books = new ArrayList<HashMap<String, String>>();
        Cursor c = getReadableDatabase().rawQuery("SELECT bookid, bookname, bookimg, isupdate FROM books ORDER BY seq DESC", null);
        while (c.moveToNext()) {
            HashMap<String, String> book = new HashMap<String, String>();
            // The keys are the four selected column names. isupdate comes back as "0" or "1", and
            // a NULL column comes back as null.
            for (int i = 0; i < 4; i++)
                book.put(c.getColumnName(i), c.getString(i));
            books.add(book);
        }
        c.close();
        return books;
    }
}
