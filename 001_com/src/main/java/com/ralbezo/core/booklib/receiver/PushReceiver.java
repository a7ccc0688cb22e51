/*
 * Turns a push body, parsed with fastjson into an AppNotifyInfo, into either a system notification
 * or stored state. Tapping a notification opens the splash activity with the push's op and oppara
 * as extras. A pass-through message only writes those two values onto the application singleton.
 * Any failure, such as a body that does not parse, is printed and dropped, so nothing is posted or
 * stored.
 */
package com.ralbezo.core.booklib.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.entity.AppNotifyInfo;

/** Handles push bodies (AppNotifyInfo json); a body that is not json is ignored. */
public class PushReceiver {
    /** Posts a notification that opens the splash screen with the push's op/oppara. */
    public void HandleNotificationMessage(Context ctx, String json) {
        try {
            CustumApplication application = (CustumApplication) ctx.getApplicationContext();
            AppNotifyInfo info = JSON.parseObject(json, AppNotifyInfo.class);
            NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder;
            // Android 8.0 (API 26) and later need a channel; creating one again with an id that
            // already exists changes nothing.
            if (Build.VERSION.SDK_INT >= 26) {
                nm.createNotificationChannel(new NotificationChannel("push", "推送消息", NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(ctx, "push");
            } else {
                builder = new Notification.Builder(ctx);
            }
            // NEW_TASK is needed because the activity is started from a non-activity context.
            Intent intent = new Intent(ctx, application.GetSplashActivity(ctx)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("op", info.getOp()).putExtra("oppara", info.getOppara());
            // The time-based id serves as both the request code and the notification id, so pushes
            // posted in different milliseconds keep separate notifications and separate extras
            // instead of replacing each other.
            int id = (int) System.currentTimeMillis();
            // UPDATE_CURRENT refreshes the extras if a request code repeats; a mutability flag
            // such as IMMUTABLE is required on Android 12 and later.
            PendingIntent pi = PendingIntent.getActivity(ctx, id, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            nm.notify(id, builder.setSmallIcon(R.drawable.notificationicon).setContentTitle(info.getTitle())
                    .setContentText(info.getContent()).setContentIntent(pi).setAutoCancel(true).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Keeps the push's op for the main screen (BookAppActivity runs it). */
    public void HandlePassThrougMessage(String json) {
        try {
            AppNotifyInfo info = JSON.parseObject(json, AppNotifyInfo.class);
            // No notification is shown here; the values stay on the application until something
            // reads them.
            CustumApplication.instance.setOp(info.getOp());
            CustumApplication.instance.setOppara(info.getOppara());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
