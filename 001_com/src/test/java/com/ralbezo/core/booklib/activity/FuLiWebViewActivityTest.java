/*
 * Exercises the web page activities built on FuLiWebViewActivity through Robolectric's WebView
 * shadow: header title trimming, link handling, pull to refresh, header menu actions, the error
 * view, cache mode after connectivity broadcasts, back key handling, the "ask" JavaScript bridge,
 * alert and confirm op dispatch with its token check, and geolocation prompts. open passes a
 * WebUrlPara under "para" and fakes a finished page load and window focus, so every test starts
 * from a loaded page. para builds URLs with SCDataService.GetPageUrl, so expected URLs match what
 * the activity itself builds. The shadow keeps no real history, so history must be called before
 * any back step that should go back in the page.
 */
package com.ralbezo.core.booklib.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evteno.entity.WebUrlPara;
import com.ralbezo.core.R;
import com.ralbezo.core.booklib.db.DB;
import com.ralbezo.core.booklib.popup.AlertDialogPopUp;
import com.ralbezo.core.booklib.webservice.SCDataService;
import com.ralbezo.core.booklib.widget.webview.ASKJavascriptInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Arrays;

import testhost.ServerRule;
import testhost.Screens;

@RunWith(RobolectricTestRunner.class)
public class FuLiWebViewActivityTest {
    @Rule
    public ServerRule server = new ServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    static <T extends FuLiWebViewActivity> T open(Class<T> cls, WebUrlPara para) {
        // Firing the successful load callbacks by hand is what puts the page into its loaded
        // state; idle then runs whatever they posted.
        T a = Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("para", para)).setup().get();
        shadowOf(a.webView).performSuccessfulPageLoadClientCallbacks();
        a.onWindowFocusChanged(true);
        Screens.idle();
        return a;
    }

    private WebUrlPara para(String page, String query) {
        WebUrlPara p = new WebUrlPara();
        p.setUrl(SCDataService.GetPageUrl(app, page, query));
        return p;
    }

    private String started(FuLiWebViewActivity a) {
        Screens.idle();
        Intent i = shadowOf(a).getNextStartedActivity();
        if (i == null)
            return null;
        WebUrlPara p = (WebUrlPara) i.getSerializableExtra("para");
        String cls = i.getComponent() == null ? i.getAction() : i.getComponent().getClassName();
        return cls.substring(cls.lastIndexOf('.') + 1) + " " + (p != null ? p.getUrl() : i.getDataString());
    }

    private String last(FuLiWebViewActivity a) {
        return shadowOf(a.webView).getLastLoadedUrl();
    }

    /** The real WebView keeps its history; the shadow is told it: the start page, then the current one. */
    private void history(FuLiWebViewActivity a) {
        shadowOf(a.webView).pushEntryToHistory(a.urlpara.getUrl());
        // The second entry carries a trailing "#", so the two entries differ even when the current
        // URL equals the start URL.
        shadowOf(a.webView).pushEntryToHistory(a.urlpara.getCurrentUrl() + "#");
    }

    private void drag(View v, float... ys) {
        long t = SystemClock.uptimeMillis();
        // The first point is a DOWN, the last an UP and the rest MOVEs, 50 ms apart at x 100;
        // drag(v, 10, 40, 400, 400) gives DOWN at 10, MOVE at 40, MOVE at 400, UP at 400.
        for (int i = 0; i < ys.length; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, i == 0 ? MotionEvent.ACTION_DOWN
                    : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        Screens.idle();
    }

    private void menu(DiscoverWebActivity a, int item) {
        // The menu is a popup opened by the header's right button; the item is looked up in that
        // popup's content view.
        a.findViewById(R.id.header_right).performClick();
        Screens.idle();
        Screens.popup().getContentView().findViewById(item).performClick();
        Screens.idle();
    }

    private int netChange(FuLiWebViewActivity a) {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Screens.idle();
        // Returns the cache mode the activity chose after handling the connectivity broadcast.
        return a.webView.getSettings().getCacheMode();
    }

    @Test
    public void webPageScreen() throws Exception {
        DiscoverWebActivity a = open(DiscoverWebActivity.class, para("bookpage", "bookid=1001"));
        String start = a.urlpara.getUrl(), second = SCDataService.GetPageUrl(app, "about", "");
        assertEquals(start, last(a));
        // The header keeps only "山海旧事 第一章 " of this title; the rest is dropped.
        shadowOf(a.webView).getWebChromeClient().onReceivedTitle(a.webView, "山海旧事 第一章 风起青萍之末");
        Screens.idle();
        assertEquals("山海旧事 第一章 ", ((TextView) a.findViewById(R.id.header_title)).getText().toString());

        WebViewClient client = shadowOf(a.webView).getWebViewClient();
        // A link to another in-app page is loaded in the same WebView.
        client.shouldOverrideUrlLoading(a.webView, second);
        Screens.idle();
        assertEquals(second, last(a));
        history(a);
        // Each onPageStarted call sets the URL that later actions use, as the refresh, copy and
        // share results below show.
        client.onPageStarted(a.webView, start, null);
        // A long downward drag reloads the start page and leaves the pull-to-refresh flag set.
        drag(a.pullwebview, 10, 40, 400, 400);
        assertEquals(start, last(a));
        assertTrue(a.urlpara.getIsPullDownToRefresh());

        client.onPageStarted(a.webView, second, null);
        menu(a, R.id.webbar_copy);
        // Copy closes the popup and puts the current URL on the clipboard.
        assertNull(Screens.popup());
        assertEquals(second, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        menu(a, R.id.webbar_share);
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Share is wrapped in a chooser; its text holds the header title followed by a comma and
        // ends with the current URL.
        String text = ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(((TextView) a.findViewById(R.id.header_title)).getText() + ",") && text.endsWith(second));

        // A load error shows iv_content in place of the pull view; the refresh item reloads the
        // failed URL and swaps the views back.
        client.onReceivedError(a.webView, -2, "net", second);
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_content).getVisibility());
        assertEquals(View.GONE, a.pullwebview.getVisibility());
        menu(a, R.id.webbar_refresh);
        assertEquals(second, last(a));
        assertEquals(View.GONE, a.findViewById(R.id.iv_content).getVisibility());
        assertEquals(View.VISIBLE, a.pullwebview.getVisibility());

        client.onPageStarted(a.webView, start, null);
        // A login success broadcast reloads the page that was last started.
        app.sendBroadcast(new Intent("android.intent.action.user_userloginsuccess"));
        Screens.idle();
        assertEquals(start, last(a));

        // With the pull-to-refresh flag still set the cache is bypassed; after clearing it a
        // connected device uses the default mode, and with no active network the cache is bypassed
        // again.
        assertEquals(WebSettings.LOAD_NO_CACHE, netChange(a));
        a.urlpara.setIsPullDownToRefresh(false);
        assertEquals(WebSettings.LOAD_DEFAULT, netChange(a));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(WebSettings.LOAD_NO_CACHE, netChange(a));

        assertTrue(a.webView.canGoBack());
        // The first back press goes back in the WebView; the second, with no history step counted,
        // finishes the activity.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(1, shadowOf(a.webView).getGoBackInvocations());
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void backWalksHistoryThenToastThenExitPrompt() throws Exception {
        FuLiWebViewActivity a = open(FuLiWebViewActivity.class, para("award", ""));
        history(a);
        // After more than two seconds the presses run: a WebView back step, a press with no toast,
        // the exit toast, then a confirm popup in place of finishing.
        Thread.sleep(2100);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(1, shadowOf(a.webView).getGoBackInvocations());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertNull(ShadowToast.getTextOfLatestToast());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals("再次点击返回键退出", ShadowToast.getTextOfLatestToast());
        assertNull(Screens.popup());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        Screens.idle();
        assertTrue(Screens.popup() instanceof AlertDialogPopUp);
        assertNotNull(Screens.findText(Screens.popup().getContentView(), "确认退出软件么？"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void askBridgeReachesEachCommand() throws Exception {
        FuLiWebViewActivity a = open(FuLiWebViewActivity.class, para("bookpage", "bookid=1001"));
        // The bridge is looked up under the name it is registered with, "ask".
        ASKJavascriptInterface ask = (ASKJavascriptInterface) shadowOf(a.webView).getJavascriptInterface("ask");
        // Each row holds the method name, its arguments and, last, a pattern the started intent's
        // description must contain; rows of two entries pass no arguments, and the HandleOp row
        // calls HandleOp("commonpage", "listtype=v4.usercenter").
        String[][] cases = {{"ShowAppSetting", "page/settings"}, {"ShowAppAbout", "page/about"},
                {"ShowFeedBack", "page/feedback"}, {"ShowUserLoginActivity", "page/login"},
                {"BookComment", "bookid=1001", "page/comment\\?.*bookid=1001"},
                {"OpenBook", "bookid=1003&bookname=青山不语", "page/reader\\?.*bookid=1003"},
                {"OpenBlankWeb", "http://127.0.0.1:18080/book/page/award", "DiscoverWebActivity http://127.0.0.1:18080/book/page/award"},
                {"HandleOp", "commonpage", "listtype=v4.usercenter", "CommonPageActivity"},
                {"ShowUserPay", "", "PayActivity"}};
        for (String[] c : cases) {
            // Every public method with that name is invoked with the row's arguments, so each name
            // needs a single overload taking exactly that many strings or invoke throws.
            for (Method m : ASKJavascriptInterface.class.getMethods())
                if (m.getName().equals(c[0]))
                    m.invoke(ask, (Object[]) Arrays.copyOfRange(c, 1, c.length - 1));
            String got = started(a);
            assertTrue(c[0] + ": " + got, got != null && got.matches(".*" + c[c.length - 1] + ".*"));
        }
        // OpenBook stored the book it opened as the first local row.
        assertEquals("1003", DB.getInstance(a).GetBooks().get(0).get("bookid"));
        ask.HandleAward();
        // The sign-in result comes back asynchronously as a toast.
        assertTrue(Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("签到成功"));
        ask.BookDownload("bookid=1002");
        Screens.idle();
        // BookDownload starts a service carrying the book id as an extra.
        assertEquals("1002", shadowOf(app).getNextStartedService().getStringExtra("bookid"));
        ask.AlertNoticeDialog("title=公告&message=今晚维护");
        Screens.idle();
        assertNotNull(Screens.findText(Screens.popup().getContentView(), "今晚维护"));
        // With history in place Back steps the page back once, PageLoaded and CheckWeb leave the
        // activity open, and only Close finishes it.
        history(a);
        ask.Back();
        ask.PageLoaded();
        ask.CheckWeb();
        Screens.idle();
        assertEquals(1, shadowOf(a.webView).getGoBackInvocations());
        assertFalse(a.isFinishing());
        ask.Close();
        Screens.idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void pageAlertRunsOpOnlyWithValidToken() throws Exception {
        DiscoverWebActivity a = open(DiscoverWebActivity.class, para("bookpage", "bookid=1002"));
        String html;
        try (InputStream in = new URL(a.urlpara.getUrl()).openStream()) {
            html = new String(in.readAllBytes(), "UTF-8");
        }
        // The served page calls alert with a quoted JSON literal; parsing the text up to ");}"
        // gives the op string, and putting "1" in front of the timestamp inside its nested "wwy"
        // JSON yields a copy whose token no longer matches.
        int i = html.indexOf("alert(") + 6;
        String good = (String) JSON.parse(html.substring(i, html.indexOf(");}", i)));
        JSONObject outer = JSON.parseObject(good), wwy = JSON.parseObject(outer.getString("wwy"));
        wwy.put("timestamp", "1" + wwy.getString("timestamp"));
        outer.put("wwy", wwy.toJSONString());
        WebChromeClient chrome = shadowOf(a.webView).getWebChromeClient();
        // The result's receiver does nothing, as only the activity's reaction is checked.
        JsResult result = new JsResult(r -> { });

        // The altered op opens nothing, shows the failure toast and stores no book.
        chrome.onJsConfirm(a.webView, a.urlpara.getUrl(), outer.toJSONString(), result);
        assertNull(started(a));
        assertEquals("打开页面失败，请稍候重试", ShadowToast.getTextOfLatestToast());
        assertTrue(DB.getInstance(a).GetBooks().isEmpty());

        // The untouched op opens the reader for book 1002 and stores it locally.
        chrome.onJsAlert(a.webView, a.urlpara.getUrl(), good, result);
        assertTrue(started(a).matches(".*page/reader\\?.*bookid=1002.*"));
        assertEquals("长夜灯火", DB.getInstance(a).GetBooks().get(0).get("bookname"));
    }

    @Test
    public void pageGetsTheLocationOnlyWhenTheUserAllows() throws Exception {
        DiscoverWebActivity a = open(DiscoverWebActivity.class, para("award", ""));
        WebChromeClient chrome = shadowOf(a.webView).getWebChromeClient();
        StringBuilder answers = new StringBuilder();
        // Each prompt waits for a popup button: nothing is answered before 拒绝 is pressed, which
        // appends "false", and pressing 允许 on the second prompt appends "true".
        for (String button : new String[] {"拒绝", "允许"}) {
            chrome.onGeolocationPermissionsShowPrompt("http://127.0.0.1:18080", (origin, allow, retain) -> answers.append(allow + " "));
            assertEquals(button.equals("拒绝") ? "" : "false ", answers.toString());
            Screens.findText(Screens.popup().getContentView(), button).performClick();
        }
        assertEquals("false true ", answers.toString());
    }

    @Test
    public void linksOpenBlankOrInPlaceOtherSchemesGoToSystem() throws Exception {
        String link = SCDataService.GetPageUrl(app, "about", "");
        DiscoverWebActivity shelf = open(DiscoverWebActivity.class, para("award", ""));
        WebViewClient client = shadowOf(shelf.webView).getWebViewClient();
        // By default a page link is handled in place: the call returns true, the same view loads
        // it and nothing is started.
        assertTrue(client.shouldOverrideUrlLoading(shelf.webView, link));
        assertEquals(link, last(shelf));
        assertNull(started(shelf));
        // A link with a non-web scheme is handed to the system as an ACTION_VIEW intent.
        client.shouldOverrideUrlLoading(shelf.webView, "market://details?id=com.tencent.mm");
        assertEquals("VIEW market://details?id=com.tencent.mm", started(shelf));

        WebUrlPara p = para("award", "");
        // With the Blank open type the current page stays loaded and the link opens in a new
        // DiscoverWebActivity.
        p.setLinkOpenType(WebUrlPara.LinkOpenTypeEnum.Blank);
        DiscoverWebActivity blank = open(DiscoverWebActivity.class, p);
        shadowOf(blank.webView).getWebViewClient().shouldOverrideUrlLoading(blank.webView, link);
        assertEquals(p.getUrl(), last(blank));
        assertEquals("DiscoverWebActivity " + link, started(blank));
    }
}
