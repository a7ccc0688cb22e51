/*
 * A started service that, for each start, fetches one book's text on its own thread and writes it
 * as a UTF-8 file under the app folder.
 */
package com.ralbezo.core.booklib.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ralbezo.core.booklib.utility.FileUtility;
import com.ralbezo.core.booklib.webservice.SCDataService;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Offline download: each start with extra "bookid" saves that book's text to
 * <app folder>book/<bookid>.txt on a worker thread.
 */
public class BookDownloadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart with a null intent, or a start without the extra, does nothing.
        if (intent != null && intent.hasExtra("bookid")) {
            final String bookid = intent.getStringExtra("bookid");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String text = SCDataService.GetBookContent(BookDownloadService.this, bookid);
                        // When no text comes back, no file is created.
                        if (text == null)
                            return;
                        File file = new File(FileUtility.GetAppFold(BookDownloadService.this) + "book/" + bookid + ".txt");
                        // Creates the book folder on first use, because GetAppFold only builds a
                        // path string and creates nothing.
                        file.getParentFile().mkdirs();
                        // FileOutputStream overwrites an earlier copy of the same book; any
                        // failure here is printed and the thread ends.
                        FileOutputStream out = new FileOutputStream(file);
                        out.write(text.getBytes("UTF-8"));
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
        return START_NOT_STICKY;
    }
}
