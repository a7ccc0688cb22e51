/*
 * Builds the BookApi URL for GetUserNotification and lets the shared WebService.Load fill a fresh
 * UserNotification from the answer.
 */
package com.evteno.webservice;

import static com.ralbezo.core.booklib.webservice.WebService.*;

import android.content.Context;

import com.evteno.entity.UserNotification;

/**
 * The user's next notification from the app server (BookApi, SOAP XML). Blocks: run it off the UI thread.
 */
public class BookDataService {

    public static UserNotification getUserNotification(Context ctx) {
        return Load(Url(ctx, App(ctx).GetBookAPi(ctx), "GetUserNotification"), new UserNotification());
    }
}
