/*
 * Exposes methods a page's script can call and turns each into a Message on the given Handler.
 * Each message carries a fixed code and an optional payload: nothing, the raw string, a
 * BookShelfTopRecom, or the result of LeDuUtility.GetPara splitting the string on '&'.
 */
package com.ralbezo.core.booklib.widget.webview;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.evteno.entity.WebUrlPara;
import com.ralbezo.core.booklib.entity.BookShelfTopRecom;
import com.ralbezo.core.booklib.utility.LeDuUtility;
import com.ralbezo.core.booklib.widget.pullrefresh.PullToRefreshWebView;

/**
 * The page's "ask" bridge: each method posts the command code FuLiWebViewActivity handles.
 * A "para" argument is a "k=v&k2=v2" string; it reaches the handler as HashMap where it casts to one.
 */
public class ASKJavascriptInterface {
    /**
     * WebView calls bridge methods on a background thread, so posting to this handler is how the
     * work reaches the handler's own thread.
     */
    private final Handler handler;

    public ASKJavascriptInterface(Context ctx, PullToRefreshWebView pullwebview, WebUrlPara urlpara, Handler handler) {
        this.handler = handler;
    }

    private void post(int what, Object obj) {
        // obtainMessage fills what and obj and sendToTarget queues the message. A null handler
        // would make every bridge call throw.
        handler.obtainMessage(what, obj).sendToTarget();
    }

    @JavascriptInterface
    public void PageLoaded() {
        post(10000604, null);
    }

    @JavascriptInterface
    public void CheckWeb() {
        post(10000621, null);
    }

    @JavascriptInterface
    public void Finish() {
        post(10000204, null);
    }

    @JavascriptInterface
    public void Close() {
        post(10000616, null);
    }

    @JavascriptInterface
    public void Back() {
        post(10000612, null);
    }

    @JavascriptInterface
    public void ShowUserPay(String para) {
        post(10000605, para);
    }

    @JavascriptInterface
    public void HandleOp(String op, String oppara) {
        // Both strings travel in one object because a Message carries a single obj.
        post(10000622, new BookShelfTopRecom(op, oppara));
    }

    @JavascriptInterface
    public void OpenBook(String para) {
        // The string is split here, on the calling thread, so the handler receives the parsed
        // result rather than the page's raw text.
        post(10000610, LeDuUtility.GetPara(para, "&"));
    }

    @JavascriptInterface
    public void OpenBlankWeb(String url) {
        post(10000617, url);
    }

    @JavascriptInterface
    public void BookDownload(String para) {
        post(10000611, LeDuUtility.GetPara(para, "&"));
    }

    @JavascriptInterface
    public void BookComment(String para) {
        post(10000609, LeDuUtility.GetPara(para, "&"));
    }

    @JavascriptInterface
    public void AlertNoticeDialog(String para) {
        post(10000615, LeDuUtility.GetPara(para, "&"));
    }

    @JavascriptInterface
    public void HandleAward() {
        post(10000602, null);
    }

    @JavascriptInterface
    public void ShowAppSetting() {
        post(10000606, null);
    }

    @JavascriptInterface
    public void ShowAppAbout() {
        post(10000608, null);
    }

    @JavascriptInterface
    public void ShowFeedBack() {
        post(10000607, null);
    }

    @JavascriptInterface
    public void ShowUserLoginActivity() {
        post(10000614, null);
    }
}
