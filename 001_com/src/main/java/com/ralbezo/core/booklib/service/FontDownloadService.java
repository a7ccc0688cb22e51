/*
 * A started service that asks the server for its list of font urls, downloads each file missing
 * from the font folder, and then stops itself.
 */
package com.ralbezo.core.booklib.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.ralbezo.core.booklib.parser.ObjectParsing;
import com.ralbezo.core.booklib.utility.FileUtility;
import com.ralbezo.core.booklib.webservice.SCDataService;
import com.ralbezo.core.booklib.webservice.WebService;

import java.io.File;
import java.util.List;

/**
 * Downloads the server's font files not yet present into FileUtility.GetAppFold + "font/" on a worker
 * thread, then stops.
 */
public class FontDownloadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ObjectParsing<List<String>> result = SCDataService.GetFontList(FontDownloadService.this);
                // The folder is created even when the list request fails.
                File dir = new File(FileUtility.GetAppFold(FontDownloadService.this) + "font/");
                dir.mkdirs();
                if (result != null && result.getCode() == 0) {
                    for (String url : result.getData()) {
                        // The file name is the url's last path segment without the query, e.g.
                        // ".../fonts/a.ttf?v=2" is saved as "a.ttf", so two urls ending the same
                        // way share one file.
                        File file = new File(dir, Uri.parse(url).getLastPathSegment());
                        try {
                            // A file already present is never downloaded again, and the per-file
                            // catch keeps one failed url from stopping the rest.
                            if (!file.exists())
                                WebService.Download(url, file);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                stopSelf();
            }
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
