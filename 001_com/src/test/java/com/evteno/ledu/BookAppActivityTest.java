/*
 * Drives BookAppActivity under Robolectric against the ServerRule test server. It covers the
 * readsex tabs and their server pages, the search entry with and without a network, the pending
 * ops stored on the application, and the back-key exit prompt. start also gives the window focus,
 * because the pending ops run on focus.
 */
package com.evteno.ledu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import com.evteno.entity.WebUrlPara;
import com.ralbezo.core.booklib.activity.CommonPageActivity;
import com.ralbezo.core.booklib.activity.DiscoverWebActivity;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.entity.BookShelfTopRecom;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import testhost.Screens;
import testhost.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class BookAppActivityTest {
    @Rule
    public ServerRule server = new ServerRule();
    private final CustumApplication app = (CustumApplication) RuntimeEnvironment.getApplication();

    private BookAppActivity start() {
        BookAppActivity b = Robolectric.buildActivity(BookAppActivity.class).setup().get();
        b.onWindowFocusChanged(true);
        Screens.idle();
        return b;
    }

    private ShadowActivity shadow(BookAppActivity b) {
        return shadowOf((Activity) b);
    }

    /**
     * Looks inside the embedded activity for tag and waits until the server page shows the given
     * text, since the page fills in asynchronously.
     */
    private View page(BookAppActivity b, String tag, String text) throws Exception {
        final View root = b.getLocalActivityManager().getActivity(tag).getWindow().getDecorView();
        assertTrue(Screens.waitFor(() -> Screens.findText(root, text) != null));
        return root;
    }

    @Test
    public void readsexTabsShowServerPagesAndRadioButtonsSwitchAndStoreReadsex() throws Exception {
        BookAppActivity b = start();
        assertEquals("tab01", b.getTabHost().getCurrentTabTag());
        View p1 = page(b, "tab01", "山海旧事");
        assertEquals(View.GONE, p1.findViewById(R.id.btn_back).getVisibility());
        b.findViewById(R.id.rb_tab2).performClick();
        Screens.idle();
        assertEquals("tab02", b.getTabHost().getCurrentTabTag());
        // Switching tab writes readsex 2 to the application. The later start() lands on tab02, so
        // the choice carries over to a new activity.
        assertEquals("2", app.getReadsex(app));
        assertEquals(b.getResources().getColor(R.color.white_color), ((RadioButton) b.findViewById(R.id.rb_tab2)).getCurrentTextColor());
        page(b, "tab02", "青山不语");
        assertEquals("tab02", start().getTabHost().getCurrentTabTag());
    }

    @Test
    public void searchEntryOpensSearchPageOrToastsOffline() {
        BookAppActivity b = start();
        b.findViewById(R.id.sc_search).performClick();
        Intent next = shadow(b).getNextStartedActivity();
        assertEquals(CommonPageActivity.class.getName(), next.getComponent().getClassName());
        // tok may be any run of digits, while readsex must be 1.
        assertTrue(next.getStringExtra("oppara").matches("listtype=v4.search&tok=\\d+&readsex=1"));
        // With no active network, the same click shows the offline toast and starts nothing.
        shadowOf((ConnectivityManager) b.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        b.findViewById(R.id.sc_search).performClick();
        Screens.idle();
        assertEquals("没有连接到网络或者网络信号不好，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertNull(shadow(b).getNextStartedActivity());
    }

    @Test
    public void pendingOpAndUserRecomRunOnceOnFocus() {
        // The user recommendation and the op with its oppara are set before start, so both are
        // waiting when the window first gets focus.
        app.setUserRecom(new BookShelfTopRecom("openweb", "http://127.0.0.1:18080/book/page/about"));
        app.setOp("commonpage");
        app.setOppara("listtype=v4.search&tok=0");
        BookAppActivity b = start();
        // The op's activity is started before the recommendation's web page, and the order of the
        // getNextStartedActivity calls checks that.
        assertEquals("listtype=v4.search&tok=0", shadow(b).getNextStartedActivity().getStringExtra("oppara"));
        Intent web = shadow(b).getNextStartedActivity();
        assertEquals(DiscoverWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/book/page/about", ((WebUrlPara) web.getSerializableExtra("para")).getUrl());
        // A second focus starts nothing, which shows both were cleared after one run.
        b.onWindowFocusChanged(true);
        Screens.idle();
        assertNull(shadow(b).getNextStartedActivity());
    }

    @Test
    public void backThreeTimesShowsExitPrompt() throws Exception {
        BookAppActivity b = start();
        // More than two seconds pass after start before the first back press.
        Thread.sleep(2100);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(b.dispatchKeyEvent(back));
        // The first press is consumed silently, the second shows a toast, and the third opens the
        // exit popup.
        assertEquals(0, ShadowToast.shownToastCount());
        b.dispatchKeyEvent(back);
        assertEquals("再次点击返回键退出", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.popup());
        b.dispatchKeyEvent(back);
        Screens.findText(Screens.popup().getContentView(), "退出").performClick();
        Screens.idle();
        // Exiting sends the exitapp broadcast, which AppTabActivity also handles, and finishes
        // this activity.
        assertEquals("android.intent.action.exitapp", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertTrue(b.isFinishing());
    }
}
