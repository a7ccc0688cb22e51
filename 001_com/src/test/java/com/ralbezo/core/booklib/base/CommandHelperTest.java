/*
 * Tests CommandHelper's op dispatch against AppServer running on the sample data. Each op goes in
 * as a BookShelfTopRecom, and the test reads back what the helper did: the next started activity,
 * a broadcast, or a DiscoverWebActivity whose page URL it fetches from the server. ServerRule
 * starts and stops the server around each test, and setUp gives every test a fresh activity and
 * helper.
 */
package com.ralbezo.core.booklib.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evteno.entity.WebUrlPara;
import com.evteno.pay.PayActivity;
import com.ralbezo.core.booklib.activity.CommonPageActivity;
import com.ralbezo.core.booklib.activity.DiscoverWebActivity;
import com.ralbezo.core.booklib.db.DB;
import com.ralbezo.core.booklib.entity.BookShelfTopRecom;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import testhost.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class CommandHelperTest {
    @Rule
    public ServerRule server = new ServerRule();
    private Activity activity;
    private CommandHelper helper;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The helper is bound to a Robolectric activity, so every intent it starts can be read
        // back from that activity's shadow.
        helper = new CommandHelper(activity, null);
    }

    /**
     * Runs one op and takes the next intent the activity started. Taking it removes it from the
     * queue, so a later op() or page() sees only later starts; it is null when the op started no
     * activity.
     */
    private Intent op(String op, String para) {
        helper.HandleOp(new BookShelfTopRecom(op, para));
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The started web screen's page, as the server serves it. */
    private String page() throws Exception {
        // Takes the next started intent and requires it to target DiscoverWebActivity. It then
        // opens the URL held in the WebUrlPara "para" extra over HTTP, so the assertion checks the
        // page AppServer really serves rather than the URL string; this needs the ServerRule
        // server running.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DiscoverWebActivity.class.getName(), next.getComponent().getClassName());
        try (InputStream in = new URL(((WebUrlPara) next.getSerializableExtra("para")).getUrl()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void handleOpRunsEveryOp() throws Exception {
        helper.HandleOp(new BookShelfTopRecom("bookpage", "booktype=2&bookid=1001"));
        assertTrue(page().contains("作者：林秋白"));
        // For openweb the parameter is the whole page URL, passed on unchanged.
        helper.HandleOp(new BookShelfTopRecom("openweb", "http://127.0.0.1:18080/book/page/about"));
        assertTrue(page().contains("关于乐读"));
        // openbook also stores the book in DB. The test reads entry 0 of GetBooks, so it relies on
        // this being the first book stored in the fresh test app.
        helper.HandleOp(new BookShelfTopRecom("openbook", "booktype=2&bookid=1002&bookname=长夜灯火&bookimg=c2&chapteid=0"));
        assertTrue(page().contains("凌晨两点"));
        assertEquals("长夜灯火", DB.getInstance(activity).GetBooks().get(0).get("bookname"));
        // The para is expected back unchanged as "oppara". The getBooleanExtra defaults are the
        // opposite of the expected values, so these checks pass only if the helper really sets
        // hideheader to false and backfinish to true.
        Intent common = op("commonpage", "listtype=v4.search&tok=0");
        assertEquals(CommonPageActivity.class.getName(), common.getComponent().getClassName());
        assertEquals("listtype=v4.search&tok=0", common.getStringExtra("oppara"));
        assertFalse(common.getBooleanExtra("hideheader", true));
        assertTrue(common.getBooleanExtra("backfinish", false));
        // Even with an empty para, search must build a para that starts with the search listtype.
        assertTrue(op("search", "").getStringExtra("oppara").startsWith("listtype=v4.search&"));
        assertEquals(PayActivity.class.getName(), op("userpay", "").getComponent().getClassName());
        // tab starts no activity, so the intent op() returns is ignored. The index travels in a
        // broadcast, and the test reads the first broadcast the application sent.
        op("tab", "3");
        Intent tab = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.tab_settabindex", tab.getAction());
        assertEquals(3, tab.getIntExtra("index", 0));
    }

    @Test
    public void pageMembersOpenTheServersPages() throws Exception {
        // Each Show method opens DiscoverWebActivity on one of the server's named pages, and the
        // check matches the h3 title that AppServer renders for that page.
        helper.ShowAppSetting();
        assertTrue(page().contains("<h3>设置"));
        helper.ShowAppAbout();
        assertTrue(page().contains("<h3>关于乐读"));
        helper.ShowFeedBack();
        assertTrue(page().contains("<h3>意见反馈"));
        helper.ShowUserLoginActivity();
        assertTrue(page().contains("<h3>登录"));
        helper.ToStoreDetailActivity("7", false);
        assertTrue(page().contains("商品 7"));
        HashMap<String, String> book = new HashMap<String, String>();
        book.put("bookid", "1001");
        // BookComment takes the book id from the map's "bookid" entry; here the second argument is
        // null.
        helper.BookComment(book, null);
        assertTrue(page().contains("《山海旧事》书评"));
    }
}
