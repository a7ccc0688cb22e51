/*
 * A started service that loads app data once off the main thread. It stores the data on the
 * application only when the result code is 0, and stops itself whether or not the fetch worked.
 */
package com.ralbezo.core.booklib.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.entity.AppDataInfo;
import com.ralbezo.core.booklib.parser.ObjectParsing;
import com.ralbezo.core.booklib.webservice.UserDataService;

/**
 * Fetches the app data (ad entry, pay texts) on a worker thread, keeps it on the application, then stops.
 */
public class BackGroundDataService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The network call runs on a new thread because a service's callbacks run on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ObjectParsing<AppDataInfo> result = UserDataService.GetAppData(BackGroundDataService.this);
                if (result != null && result.getCode() == 0)
                    ((CustumApplication) getApplicationContext()).setAppDataInfo(result.getData());
                // Also reached on failure, so the service never stays running after one fetch.
                stopSelf();
            }
        }).start();
        // The service is not restarted if the system kills the process.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
