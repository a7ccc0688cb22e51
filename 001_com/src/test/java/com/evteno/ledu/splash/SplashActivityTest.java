/*
 * Drives SplashActivity under Robolectric against the ServerRule test server, checking the
 * agreement popup, the permission request, the poster with its countdown, and the hand-off to
 * AppTabActivity. Each test launches through launch(), which builds the activity from the
 * package's launch intent, gives it window focus and idles the main looper. The test then reads
 * what the splash started through started() and shortcuts(). The controller field holds only the
 * latest launch, so a test that relaunches must tear down through it before checking the newer
 * instance. skipAgreement() has to run before launch() to get past the first-open flow.
 */
package com.evteno.ledu.splash;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evteno.ledu.AppCustomApplication;
import com.evteno.ledu.AppTabActivity;
import com.evteno.ledu.R;
import com.evteno.service.NotificationService;
import com.ralbezo.core.booklib.db.LocalData;
import com.ralbezo.core.booklib.entity.SplashInfo;
import com.ralbezo.core.booklib.popup.AgreementPopUp;
import com.ralbezo.core.booklib.service.BackGroundDataService;
import com.ralbezo.core.booklib.service.FontDownloadService;
import com.ralbezo.core.booklib.utility.FileUtility;
import com.ralbezo.core.booklib.webservice.UserDataService;

import testhost.Screens;
import testhost.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public ServerRule server = new ServerRule();
    /**
     * The cast holds only when the test application class is AppCustomApplication; the op, oppara,
     * gift text and ad getters used below depend on it.
     */
    private final AppCustomApplication app = (AppCustomApplication) RuntimeEnvironment.getApplication();
    /**
     * Replaced on every launch(), so after a relaunch only the latest activity can be paused,
     * stopped or destroyed through it.
     */
    private ActivityController<SplashActivity> controller;
    /**
     * Same two permissions, in the same order, as the result passed to onRequestPermissionsResult;
     * skipAgreement grants this same pair before a launch.
     */
    private static final String[] PERMS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private SplashActivity launch(Intent extras) {
        // Starts from the real launcher intent, so the splash sees what a home-screen start would
        // give it; any extras are added on top of that intent.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (extras != null)
            intent.putExtras(extras);
        controller = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        SplashActivity splash = controller.get();
        // Focus is delivered by hand and the main looper idled, so whatever the splash does on
        // gaining focus has run before the caller inspects it.
        splash.onWindowFocusChanged(true);
        Screens.idle();
        return splash;
    }

    private void answerPermissions(Activity splash, int answer) {
        // Request code 0 is checked first so the answer goes to the request the splash actually
        // made; the result array gives both permissions the same answer.
        assertEquals(0, shadowOf(splash).getLastRequestedPermission().requestCode);
        splash.onRequestPermissionsResult(0, PERMS, new int[] {answer, answer});
    }

    private View poster(Activity splash) throws Exception {
        final View poster = splash.findViewById(R.id.splash);
        // Returns only after the poster turns VISIBLE; the test fails if Screens.waitFor reports
        // that it never did.
        assertTrue(Screens.waitFor(() -> poster.getVisibility() == View.VISIBLE));
        return poster;
    }

    private String countdown(Activity splash) {
        return ((TextView) splash.findViewById(R.id.countdown_tv)).getText().toString();
    }

    private Class<?> started(Activity splash) {
        // Drains the started-activity queue, skipping intents without a component, and returns the
        // first explicit target; null means no screen was started.
        Intent next;
        while ((next = shadowOf(splash).getNextStartedActivity()) != null)
            if (next.getComponent() != null)
                return shadowOf(next).getIntentClass();
        return null;
    }

    private int shortcuts() {
        int n = 0;
        // Counts shortcut-install broadcasts over the whole test, so a second launch that adds
        // none leaves the count at 1.
        for (Intent i : shadowOf(app).getBroadcastIntents())
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction()))
                n++;
        return n;
    }

    private void skipAgreement() {
        // Clearing the first-open flag and granting both permissions lets launch() get past the
        // agreement popup shown on first open.
        LocalData.getInstance(app).setIsFirstOpen(false);
        shadowOf(app).grantPermissions(PERMS);
    }

    @Test
    public void firstOpenAcceptedShowsPosterThenMainTabs() throws Exception {
        SplashActivity splash = launch(null);
        assertTrue(Screens.popup() instanceof AgreementPopUp);
        // Clicks the accept button, found by its text inside the popup's content view.
        Screens.findText(Screens.popup().getContentView(), "同意").performClick();
        Screens.idle();
        assertNull(Screens.popup());
        answerPermissions(splash, PackageManager.PERMISSION_GRANTED);
        poster(splash);
        // The countdown starts at 3 and must leave its first text before the 3000 ms idle; no
        // screen is started while it is still running.
        assertEquals("3 跳过", countdown(splash));
        final Activity s = splash;
        assertTrue(Screens.waitFor(() -> !countdown(s).equals("3 跳过")));
        assertNull(started(splash));
        // Advancing the clock by 3000 ms lets the countdown run out, which starts AppTabActivity
        // and finishes the splash.
        Screens.idleFor(3000);
        assertEquals(AppTabActivity.class, started(splash));
        assertTrue(splash.isFinishing());
        assertEquals(1, shortcuts());

        // Started services are read in the order the splash started them: font download,
        // notification, background data. The asserts below fail if that order changes.
        Intent font = shadowOf(app).getNextStartedService();
        Intent notify = shadowOf(app).getNextStartedService();
        Intent data = shadowOf(app).getNextStartedService();
        assertEquals(FontDownloadService.class.getName(), font.getComponent().getClassName());
        assertEquals(NotificationService.class.getName(), notify.getComponent().getClassName());
        assertEquals(BackGroundDataService.class.getName(), data.getComponent().getClassName());
        // The services are only recorded as started, so the test builds and runs the data and font
        // services itself to let them fetch from the test server.
        Robolectric.buildService(BackGroundDataService.class, data).create().startCommand(0, 1);
        Robolectric.buildService(FontDownloadService.class, font).create().startCommand(0, 1);
        final File ttf = new File(FileUtility.GetAppFold(app) + "font/DejaVuSerif-Latin.ttf");
        assertTrue(Screens.waitFor(() -> app.getAppDataInfo() != null && ttf.exists()));
        assertEquals("充值 30 元加赠 1000 书券", app.getGiftpaytext());
        assertEquals("commonpage", app.GetAppAdInfo(app).getAdRecom().getRecomOp());
        // The saved font must match the byte length of the stub file the server hands out.
        assertEquals(new File("../stubs/data/files/fonts/DejaVuSerif-Latin.ttf").length(), ttf.length());

        // Second launch, with op and oppara extras. First open is over, so no agreement popup
        // appears, and a denied permission still lets the splash copy the extras into the
        // application.
        Intent extras = new Intent().putExtra("op", "commonpage").putExtra("oppara", "listtype=v4.search");
        splash = launch(extras);
        assertNull(Screens.popup());
        answerPermissions(splash, PackageManager.PERMISSION_DENIED);
        assertEquals("commonpage", app.getOp());
        assertEquals("listtype=v4.search", app.getOppara());
        poster(splash);
        // Tapping the countdown area starts the main tabs without waiting; the shortcut count
        // stays at 1 because this launch adds none.
        splash.findViewById(R.id.countdown_ll).performClick();
        assertEquals(AppTabActivity.class, started(splash));
        assertEquals(1, shortcuts());
    }

    @Test
    public void agreementDeclinedClosesSplash() throws Exception {
        SplashActivity splash = launch(null);
        Screens.findText(Screens.popup().getContentView(), "不同意").performClick();
        Screens.idle();
        assertTrue(splash.isFinishing());
        // Declining keeps the first-open flag set, and nothing is started even after 2000 ms.
        assertTrue(LocalData.getInstance(app).getIsFirstOpen());
        Screens.idleFor(2000);
        assertNull(started(splash));
    }

    @Test
    public void posterOutsideTimeWindowGoesToMainAfterOneSecondUnlessTheUserLeft() throws Exception {
        JSONObject data = server.data();
        // Changes the poster's end time so the poster falls outside its time window, then serves
        // the changed data.
        data.getJSONObject("splash").put("endTime", "2021-01-01 00:00:00");
        server.serve(data);
        skipAgreement();
        SplashActivity splash = launch(null);
        // Waits until the splash info is stored, then checks that the poster stayed hidden.
        assertTrue(Screens.waitFor(() -> LocalData.getInstance(app).GetSplashInfo() != null));
        assertEquals(View.GONE, splash.findViewById(R.id.splash).getVisibility());
        // Idling 900 ms and then 100 more brackets the one-second delay: nothing has started at
        // 900 ms, and AppTabActivity has started at 1000 ms.
        Screens.idleFor(900);
        assertNull(started(splash));
        Screens.idleFor(100);
        assertEquals(AppTabActivity.class, started(splash));

        splash = launch(null);
        // Back press and destroy come before the one-second delay has passed, and then no screen
        // starts.
        splash.onBackPressed();
        controller.pause().stop().destroy();
        Screens.idleFor(1000);
        assertNull(started(splash));
    }

    @Test
    public void offlineShowsCachedPosterAndTapCarriesItsOp() throws Exception {
        SplashInfo info = UserDataService.GetSplashInfo(app).getData();
        // Caches the server's splash info with display time 5 and removes the active network, so
        // the splash shows the cached poster and counts down from 5.
        info.setDisplayTime("5");
        LocalData.getInstance(app).SetSplashInfo(info);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        skipAgreement();
        SplashActivity splash = launch(null);
        View poster = poster(splash);
        assertEquals("5 跳过", countdown(splash));
        // Tapping the poster copies its op and oppara into the application before the main tabs
        // start.
        poster.performClick();
        assertEquals("bookpage", app.getOp());
        assertEquals("booktype=2&bookid=1001", app.getOppara());
        assertEquals(AppTabActivity.class, started(splash));
        // The drawable is taken before destroy so that its bitmap can still be checked afterwards.
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) poster).getDrawable();
        controller.pause().stop().destroy(); // the bitmap stays in the loader's cache for the next splash
        assertFalse(shown.getBitmap().isRecycled());
    }
}
