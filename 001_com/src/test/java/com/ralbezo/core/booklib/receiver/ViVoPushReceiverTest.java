/*
 * Tests what ViVoPushReceiver does when a notification message is clicked, based on its skip
 * content. In the first test the push JSON is nested as a string under "data" with pushType 1, and
 * the receiver posts a notification that opens SplashActivity carrying the op and oppara. In the
 * second test a bare pushType 2 push posts nothing and leaves the op on CustumApplication. Content
 * that is not JSON, and null content, post nothing and set no op.
 */
package com.ralbezo.core.booklib.receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.evteno.ledu.splash.SplashActivity;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.vivo.push.model.UPSNotificationMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViVoPushReceiverTest {
    /**
     * The cast needs the test run's application class to be CustumApplication; otherwise the whole
     * class fails when it is built.
     */
    private final CustumApplication app = (CustumApplication) RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private void click(String content) {
        UPSNotificationMessage msg = new UPSNotificationMessage();
        msg.setSkipContent(content);
        new ViVoPushReceiver().onNotificationMessageClicked(app, msg);
    }

    /**
     * Builds a push with a fixed title, content and bookpage op. Only pushType and the book id in
     * oppara vary.
     */
    private static String push(String type, String bookid) {
        return new JSONObject().fluentPut("pushType", type).fluentPut("title", "新书上架").fluentPut("content", "青山不语")
                .fluentPut("op", "bookpage").fluentPut("oppara", "booktype=2&bookid=" + bookid).toJSONString();
    }

    @Test
    public void aNotificationPushPostsANotificationThatOpensTheAppWithItsOp() {
        // The inner push is a JSON string inside the outer object, so it is encoded twice.
        click(new JSONObject().fluentPut("data", push("1", "1003")).toJSONString());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("新书上架", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("青山不语", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The posted notification's channel id must name a channel that exists in the
        // NotificationManager.
        assertNotNull(nm.getNotificationChannel(n.getChannelId()));
        // The saved intent of the PendingIntent is what a tap on the notification would start.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("bookpage", open.getStringExtra("op"));
        assertEquals("booktype=2&bookid=1003", open.getStringExtra("oppara"));
    }

    @Test
    public void aPassThroughPushLeavesItsOpForTheMainScreen() {
        // The push is passed without the "data" wrapper.
        click(push("2", "1002"));
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        // The op and para go to the application, not into a notification.
        assertEquals("bookpage", app.getOp());
        assertEquals("booktype=2&bookid=1002", app.getOppara());
    }

    @Test
    public void aPushWhoseContentIsNotJsonDoesNothing() {
        // A query-string style content and a null content both end up with no notification and no
        // op set.
        click("op=bookpage&oppara=booktype=2&bookid=1001");
        click(null);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        assertEquals("", app.getOp());
    }
}
