/*
 * Runs the timer task of NotificationService by hand and checks when it posts a book-update
 * notification. setUp starts the service so that it creates its checktimer. tick() fakes the
 * process list to put the app in front or behind, then runs the service's first anonymous class,
 * cast to TimerTask, on a thread of its own. After each test the timer is cancelled through
 * reflection so that no task outlives the test.
 */
package com.evteno.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.evteno.entity.UserNotification;
import com.evteno.ledu.splash.SplashActivity;
import com.ralbezo.core.booklib.db.DB;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

import testhost.Screens;
import testhost.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    @Rule
    public ServerRule server = new ServerRule();
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private NotificationService service;

    @Before
    public void setUp() {
        // Runs create() and then startCommand(), and keeps the started instance so that timer()
        // can read its field later.
        service = Robolectric.buildService(NotificationService.class, new Intent(app, NotificationService.class)).create().startCommand(0, 1).get();
    }

    @After
    public void stopTimer() throws Exception {
        timer().cancel();
    }

    private Timer timer() throws Exception {
        Field f = NotificationService.class.getDeclaredField("checktimer");
        f.setAccessible(true);
        return (Timer) f.get(service);
    }

    /** Runs the timer's task now on a thread of its own, as the timer does (first after 10 minutes of real time). */
    private void tick(boolean appInFront) throws Exception {
        // A single running process with this package name; its importance decides whether the task
        // sees the app as in front.
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo();
        p.processName = app.getPackageName();
        p.importance = appInFront ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(p));
        // NotificationService$1 is looked up by name and takes the outer service instance as its
        // constructor argument.
        Constructor<?> c = Class.forName(NotificationService.class.getName() + "$1").getDeclaredConstructor(NotificationService.class);
        c.setAccessible(true);
        Thread t = new Thread((TimerTask) c.newInstance(service));
        t.start();
        // join() makes the tick's own thread finish before the assertions, but requests it started
        // may still be running.
        t.join();
    }

    private Notification posted() throws Exception {
        assertTrue(Screens.waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty()));
        return shadowOf(nm).getAllNotifications().get(0);
    }

    @Test
    public void aTickWithTheAppInTheBackgroundMarksTheBookAndPostsANotificationOpeningTheApp() throws Exception {
        // Saving a book gives the tick something to check; the served data reports an update for
        // book 1001.
        DB.getInstance(app).SaveBook("1001", "山海旧事", "");
        tick(false);
        Notification n = posted();
        assertEquals("《山海旧事》更新了", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("第二章 古道 已上架", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(nm.getNotificationChannel(n.getChannelId()));
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("N1001", ((UserNotification) open.getSerializableExtra("notice")).getNotificationNo());
        // The tick also sets the book's isupdate value to "1" in the local DB.
        assertEquals("1", DB.getInstance(app).GetBooks().get(0).get("isupdate"));
    }

    @Test
    public void aTickWithTheAppInFrontPostsNothing() throws Exception {
        tick(true);
        // The latch is queued behind the serial executor, so when it counts down every task queued
        // before it has run. Idling then lets posted results reach the main thread before the
        // check that nothing was posted.
        CountDownLatch drained = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown); // after any request the tick started
        drained.await();
        Screens.idle();
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }
}
