package com.ralbezo.core.booklib.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.dialog.WaitLoadingDialog;
import com.ralbezo.core.booklib.interfaces.IActivityInterface;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.LeDuUtility;
import com.ralbezo.core.booklib.utility.StringUtility;
import com.ralbezo.core.booklib.utility.cache.SettingHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 隐藏浏览器，加载支付网页。用于微信支付等特殊情况下
 */
public class HideWebActivity extends Activity implements IActivityInterface {
    private WebView webview;
    public WaitLoadingDialog waitDialog;
    /**
     * Read from the "url" extra; it stays an empty string if the extra is missing.
     */
    private String url = "";
    /**
     * Read in InitData from SettingHelper with a built-in default. When it is not empty, it is
     * sent as the Referer header on every load.
     */
    private String PayReferer = "";

    /**
     * Set just before an external app is launched and cleared by the next onResume.
     */
    private boolean isopenpayapp = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paywebpage);
        if (getIntent() != null) {
            if (getIntent().hasExtra("url")) {
                url = getIntent().getStringExtra("url");
            }
        }
        InitUI();


        InitData();

    }


    @Override
    public void InitUI() {
        // The dialog appears with an empty message before the web view is configured, so it covers
        // the whole load.
        lockScreen("");

        webview = (WebView) findViewById(R.id.webview);
    }

    @Override
    public void InitData() {
        PayReferer = SettingHelper.GetSettingValue(HideWebActivity.this, "PayReferer", "http://api.example/pay/");
        WebSettings webSettings = webview.getSettings();
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        int mCurrentFontSize = webSettings.getMinimumFontSize();
        // Raises the minimum font size by 8 above its current value.
        webSettings.setMinimumFontSize(mCurrentFontSize + 8);
        webSettings.setAllowFileAccess(false);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webview.setVerticalScrollbarOverlay(true);
        webview.setWebViewClient(new MyWebViewClient());

        if (StringUtility.isNotNull(PayReferer)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("Referer", PayReferer);
            webview.loadUrl(url, map);
        } else {
            webview.loadUrl(url);
        }
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // The scheme checks look for each app by package name before handing the URL off.
            // Returning true afterwards stops the web view's own navigation, and each URL is then
            // loaded explicitly so the Referer header goes with it.
            if (url.startsWith("alipays://")) {
                if (LeDuUtility.getApkInfoByPackageName(HideWebActivity.this, "com.eg.android.AlipayGphone") != null) {
                    startProtocolActivity(url);
                } else {
                    CustomToAst.showCentreToast(HideWebActivity.this, "手机尚未安装支付宝", Toast.LENGTH_SHORT);
                    finish();
                }
            } else if (url.startsWith("weixin://")) {

                if (LeDuUtility.getApkInfoByPackageName(HideWebActivity.this, "com.tencent.mm") != null) {
                    startProtocolActivity(url);

                } else {
                    CustomToAst.showCentreToast(HideWebActivity.this, "手机尚未安装微信", Toast.LENGTH_SHORT);
                    finish();
                }
            }

            if (StringUtility.isNotNull(PayReferer)) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("Referer", PayReferer);
                view.loadUrl(url, map);
            } else {
                view.loadUrl(url);
            }
            return true;
        }
    }


    /**
     * Parses an intent-scheme URI, clears any explicit component and adds CATEGORY_BROWSABLE, so
     * the URI resolves through browsable intent filters. A parse failure or a missing target
     * activity is only logged.
     */
    private void startProtocolActivity(String urlprotocol) {
        try {
            // Set before startActivity so that the onResume after returning finishes this screen.
            // The dialog is released first so it does not stay over the app switch.
            isopenpayapp = true;
            releaseScreen();
            Intent intent = Intent.parseUri(urlprotocol, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (isopenpayapp) {
            isopenpayapp = false;
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Child views are removed before destroy, and the field is nulled so later calls see no
        // web view.
        if (webview != null) {
            webview.removeAllViews();
            try {
                webview.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }

            webview = null;
        }

    }


    /**
     * Reuses one dialog across calls. Any key event on the dialog, including back, dismisses it
     * and finishes the activity. Returning false leaves the event unconsumed.
     */
    public void lockScreen(String msg) {
        if (waitDialog == null) {
            waitDialog = new WaitLoadingDialog(this);
        }
        waitDialog.setMessage(msg);
        waitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                waitDialog.dismiss();
                finish();
                return false;
            }
        });
        // The dialog is shown only while the activity is not finishing, and never twice.
        if (waitDialog != null && !isFinishing()) {
            if (!waitDialog.isShowing()) {
                waitDialog.show();
            }
        }

    }

    /**
     * Uses cancel rather than dismiss, and only while the dialog is showing.
     */
    public void releaseScreen() {
        if (waitDialog != null) {
            if (waitDialog.isShowing()) {
                waitDialog.cancel();
            }
        }
    }

    @Override
    public void InitListener() {

    }
}
