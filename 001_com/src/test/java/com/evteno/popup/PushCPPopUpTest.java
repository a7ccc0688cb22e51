/*
 * Shows a PushCPPopUp over a bare activity with data from the ServerRule test server and checks
 * what its panel shows and does on a tap. show() builds the popup with a main-looper handler and
 * returns its content view once Screens reports a popup. The first pushed item offers a download
 * panel. Refresh moves to the next item, whose image tap opens a web page. An item with
 * AppDownMode 4 shows a web view in place of the app panel.
 */
package com.evteno.popup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evteno.entity.WebUrlPara;
import com.evteno.ledu.R;
import com.ralbezo.core.booklib.activity.DiscoverWebActivity;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.widget.pullrefresh.PullToRefreshWebView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import testhost.Screens;
import testhost.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class PushCPPopUpTest {
    @Rule
    public ServerRule server = new ServerRule();
    private Activity activity;

    @Before
    public void setUp() {
        // A plain Activity is enough as host, and each test gets a fresh one.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private View show() throws Exception {
        // The popup is created only to show itself; the instance is not kept, so tests reach it
        // through Screens.popup().
        new PushCPPopUp(activity, new Handler(Looper.getMainLooper()), null);
        assertTrue(Screens.waitFor(() -> Screens.popup() != null));
        return Screens.popup().getContentView();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void thePushedAppShowsItsPanelAndATapDownloadsItWithItsPackageNoted() throws Exception {
        View v = show();
        assertEquals("精彩推荐，不容错过", text(v, R.id.pushcp_title));
        assertEquals("乐读听书", text(v, R.id.pushcp_name));
        assertEquals("立即下载", text(v, R.id.pushcp_btn));
        assertTrue(v.findViewById(R.id.pushcp_downpanel).isShown());
        assertFalse(v.findViewById(R.id.pushcp_web).isShown());
        final ImageView img = v.findViewById(R.id.pushcp_img);
        // The image arrives later, so the check waits for a bitmap 300 pixels wide.
        assertTrue(Screens.waitFor(() -> img.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth() == 300));

        v.findViewById(R.id.pushcp_downpanel).performClick();
        assertEquals("开始下载乐读听书", ShadowToast.getTextOfLatestToast());
        // Reads the application's private watchAppPackageNames map by reflection to confirm that
        // the download tap recorded the package with the value "1".
        Field watched = CustumApplication.class.getDeclaredField("watchAppPackageNames");
        watched.setAccessible(true);
        assertEquals("1", ((Map<?, ?>) watched.get(activity.getApplication())).get("com.example.ledu.listen"));
        final File dir = new File(activity.getFilesDir(), "ledu/file");
        // The download must leave exactly one non-empty file under ledu/file in the app's files
        // directory.
        assertTrue(Screens.waitFor(() -> dir.list() != null && dir.list().length == 1 && dir.listFiles()[0].length() > 0));

        v.findViewById(R.id.pushcp_close).performClick();
        assertNull(Screens.popup());
    }

    @Test
    public void refreshShowsTheNextItemWhoseTapRunsItsOp() throws Exception {
        final View v = show();
        v.findViewById(R.id.pushcp_refresh).performClick();
        // Waits until the title changes to the next item, which has no download panel.
        assertTrue(Screens.waitFor(() -> text(v, R.id.pushcp_title).equals("本周新书")));
        assertFalse(v.findViewById(R.id.pushcp_downpanel).isShown());
        v.findViewById(R.id.pushcp_img).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DiscoverWebActivity.class.getName(), next.getComponent().getClassName());
        String url = ((WebUrlPara) next.getSerializableExtra("para")).getUrl();
        // The item's op becomes a test-server book page url that ends with that item's booktype
        // and bookid.
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/book/page/bookpage?") && url.endsWith("&booktype=2&bookid=1003"));
    }

    @Test
    public void modeFourShowsTheItemsPage() throws Exception {
        JSONObject data = server.data();
        // Sets mode 4 and a url with the {base} placeholder; the check below expects the
        // placeholder to be replaced by the test server's base.
        data.getJSONArray("pushApps").getJSONObject(0).fluentPut("AppDownMode", "4").put("AppURL", "{base}book/page/about");
        server.serve(data);
        View v = show();
        assertFalse(v.findViewById(R.id.pushcp_apppush).isShown());
        PullToRefreshWebView web = v.findViewById(R.id.pushcp_web);
        assertTrue(web.isShown());
        assertEquals("http://127.0.0.1:18080/book/page/about", shadowOf(web.getRefreshableView()).getLastLoadedUrl());
    }
}
