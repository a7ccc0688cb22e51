/*
 * Shows a pull-to-refresh web page described by a serialized WebUrlPara from the intent, or by the
 * SetWebUrlPara hook when the extra is missing. The first load waits for two events: a runnable
 * posted after the header is laid out sets isuiok, and window focus sets isload, and whichever
 * comes second calls InitData. The callback Handler is the one dispatch point for the page. It is
 * passed to the web view, CommandHelper, pop-up menu, downloader and pay tool, and it turns each
 * numbered message into a reload, navigation, clipboard, download or helper action. A registered
 * receiver changes the web view cache mode when connectivity changes and posts a reload after the
 * login-success broadcast.
 */
package com.ralbezo.core.booklib.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.BaseActivity;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.BookShelfTopRecom;
import com.ralbezo.core.booklib.entity.DownInfo;
import com.evteno.entity.WebUrlPara;
import com.ralbezo.core.booklib.pay.PayUtility;
import com.ralbezo.core.booklib.popup.WebRightBarPopUp;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.LeDuUtility;
import com.ralbezo.core.booklib.utility.NetUtility;
import com.ralbezo.core.booklib.utility.StringUtility;
import com.ralbezo.core.booklib.utility.download.DownloadFile;
import com.ralbezo.core.booklib.widget.pullrefresh.PullToRefreshBase;
import com.ralbezo.core.booklib.widget.pullrefresh.PullToRefreshWebView;
import com.ralbezo.core.booklib.widget.webview.ProgressBarWebView;

import java.util.HashMap;
import java.util.Vector;

public class FuLiWebViewActivity extends BaseActivity {

    /**
     * Taken from pullwebview in InitUI, so it is null until InitUI has run.
     */
    protected ProgressBarWebView webView;
    private ImageView iv_content;
    private RelativeLayout header;
    private TextView header_title;
    protected PullToRefreshWebView pullwebview;
    /**
     * Set on window focus and cleared by InitData. isuiok is set only by the one runnable posted
     * in InitUI, so after the first load both flags stay false together and later focus changes do
     * not reload the page.
     */
    protected Boolean isload = false;
    protected WebUrlPara urlpara = null;
    private Boolean isuiok = false;
    private CommandHelper helper = null;
    /**
     * Time of the last counted back press, used for the two-second double-press window in
     * onKeyDown. It starts at creation time, so a back press within two seconds of opening goes
     * straight to the warning toast.
     */
    private long lastbacktime = System.currentTimeMillis();
    /**
     * True after the warning toast, meaning the next back press inside the window asks the helper
     * to show the exit prompt.
     */
    private Boolean exitmode = false;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_fuliwebview;
    }

    @Override
    public void initParam(Bundle parms) {
        this.isSetStatusBar = true;
        if (getIntent() != null) {
            try {
                // A failed cast or a missing extra leaves urlpara null, and dealLogicBeforeInitUI
                // then asks SetWebUrlPara for a fallback.
                urlpara = (WebUrlPara) getIntent().getSerializableExtra("para");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void dealLogicBeforeInitUI() {
        // Subclasses supply a page through SetWebUrlPara; the default returns null, which requests
        // finish().
        if (urlpara == null) {
            WebUrlPara tmp = SetWebUrlPara();
            if (tmp != null) {
                urlpara = tmp;

            } else {
                finish();
            }
        }

        try {


            // The pay tool gets the shared callback, so pay results come back as message 10000624
            // and reach HandleWeiXinPayResult.
            paytool = new PayUtility();
            paytool.InitUtility(this, callback);

            // Covers connectivity changes and the app's login-success action; the receiver is
            // unregistered in onDestroy.
            IntentFilter netStatusIntentFilter = new IntentFilter();
            netStatusIntentFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
            netStatusIntentFilter.addAction("android.intent.action.user_userloginsuccess");
            //广播接受者，接收状态更改，实际上此时监听的是网络状态
            registerReceiver(netstatuschangelistener, netStatusIntentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void InitUI() {
        iv_content = (ImageView) findViewById(R.id.iv_content);


        pullwebview = (PullToRefreshWebView) findViewById(R.id.web);
        pullwebview
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ProgressBarWebView>() {
                    // 下拉重置
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ProgressBarWebView> refreshView) {

                        // Marking both objects lets the receiver choose LOAD_NO_CACHE while
                        // online. The reload uses the current URL, not the start URL.
                        webView.setIsPullDownToRefresh(true);
                        urlpara.setIsPullDownToRefresh(true);
                        try {
                            webView.loadUrl(urlpara.getCurrentUrl());
                        } catch (Exception e) {
                            webView.loadUrl(urlpara.getCurrentUrl());
                        }
                    }

                    // 上拉加载
                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ProgressBarWebView> refreshView) {
                    }
                });
        webView = pullwebview.getRefreshableView();
        header = (RelativeLayout) findViewById(R.id.header);
        // The posted runnable runs after the header's layout pass. It marks the UI ready and
        // starts the load if focus has already arrived.
        header.post(new Runnable() {
            @Override
            public void run() {
                isuiok = true;
                if (isload && isuiok) {
                    InitData();
                }
            }
        });

        header_title = (TextView) findViewById(R.id.header_title);
        header_title.setText(urlpara.getTitle());

        Vector<String> headerItems = new Vector<String>();
        // The header setting is read as a bracketed comma list, so it must be at least two
        // characters long. For example "[Back,,More]" becomes "back" and "more": the brackets are
        // stripped, the empty middle entry is skipped and the rest are lowercased. "[]" yields no
        // items.
        String range = urlpara.getHeaderSetting().substring(1, urlpara.getHeaderSetting().length() - 1);
        for (String s : range.split(",")) {
            if (!s.equalsIgnoreCase("")) {
                headerItems.add(s.toLowerCase());
            }
        }

        // Runs the OnWebViewLoaded hook after the title view's layout pass; the hook is empty
        // here.
        header_title.post(new Runnable() {
            @Override
            public void run() {
                OnWebViewLoaded();
            }
        });


    }

    @Override
    public void InitData() {
        if (isload) {
            helper = new CommandHelper(this, callback);
            // The web view is bound to the callback and helper before loadUrl, so messages raised
            // during the first load have a handler.
            webView.Init(this, iv_content, pullwebview, urlpara, callback, helper);
            isload = false;
            isuiok = false;
            // The first load uses getUrl(); reloads, pull-down refresh and copy/share use
            // getCurrentUrl().
            webView.loadUrl(urlpara.getUrl());
            pullwebview.setLastUpdateTime();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (netstatuschangelistener != null) {
            unregisterReceiver(netstatuschangelistener);
        }


    }

    public void OnWebViewLoaded() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Losing focus is ignored; only gaining focus counts toward the first load.
        if (!hasFocus) {
            return;
        }
        isload = true;
        if (isload && isuiok) {
            InitData();
        }
    }

    /**
     * Hook for subclasses. Returning null when the intent has no "para" extra ends the activity.
     */
    public WebUrlPara SetWebUrlPara() {
        return null;
    }

    public int SetHeaderRightImageResourceID() {
        return R.mipmap.header_more;
    }

    /**
     * Places the pop-up just below the header. For example, a header 48 px tall at screen y 24
     * gives menuTop 72, and the menu opens at the top-right corner offset 72 px down.
     */
    public void OnHeaderRightClick() {
        int headerheight = header.getHeight();
        int[] location = new int[2];
        header.getLocationOnScreen(location);
        int menuTop = (headerheight + location[1]);
        WebRightBarPopUp popup = new WebRightBarPopUp(FuLiWebViewActivity.this, callback);
        popup.showAtLocation(webView, Gravity.RIGHT | Gravity.TOP, 0, menuTop);
    }

    /**
     * Combined with urlpara.getCanUseCache() in the receiver; if either returns false, the cache
     * mode is forced to LOAD_NO_CACHE.
     */
    public Boolean SetCanUseCache() {
        return true;
    }

    public Boolean SetShowLoadingPopUp() {
        return false;
    }

    /**
     * Read by CheckCanFinish to decide whether finish() may run.
     */
    public Boolean SetCanClose() {
        return true;
    }

    @Override
    public void InitListener() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through web history. Otherwise a press more than two seconds after the
        // last counted one only restarts the timer. A second press within two seconds shows the
        // toast, and a third within two seconds shows the helper's exit prompt. Back is always
        // consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }

            if (System.currentTimeMillis() - lastbacktime > 2000) {
                lastbacktime = System.currentTimeMillis();
                exitmode = false;
            } else {
                if (exitmode) {
                    exitmode = false;
                    if (helper != null) {
                        helper.ShowExit();
                    }
                } else {
                    CustomToAst.ShowToast(this, "再次点击返回键退出");
                    exitmode = true;
                    lastbacktime = System.currentTimeMillis();

                }

            }
            return true;

        }
        return super.onKeyDown(keyCode, event);

    }

    private Boolean CheckCanFinish() {
        if (SetCanClose()) {
            finish();
            return true;
        }

        return false;
    }

    /**
     * Installer file name recorded by message 40000035 and read when request 40000034 returns.
     */
    private String filename;

    /**
     * Created without a Looper, so it is bound to the thread that builds the activity. Every case
     * runs on that thread.
     */
    public Handler callback = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10000604:
                    break;
                case 10000613://刷新
                    Reload();
                    break;
                case 10000204:
                case 10000616://关闭页面
                    finish();
                    break;
                case 10000612://后退
                    if (webView.canGoBack()) {
                        webView.goBack();
                    }
                    break;
                case 10000605://充值
                    String param = (String) msg.obj;
                    helper.ShowUserPay();
                    break;
                case 10000351://设置标题
                    // The new title is cut by LeDuUtility.GetSubString with bounds 0 and 9 before
                    // it is shown.
                    header_title.setText(LeDuUtility.GetSubString(msg.obj.toString(), 0, 9));
                    break;
                case 10000353://复制链接
                    // The pop-up is hidden first so it does not stay over the page after the
                    // action.
                    WebRightBarPopUp.HidePopup();
                    CopyLink();
                    break;
                case 10000352://分享
                    WebRightBarPopUp.HidePopup();
                    helper.ShowShare("我看到了一个有趣的网页", "我发现了一个有趣的网页，" + header_title.getText().toString() + ",网页地址传送门：" + urlpara.getCurrentUrl());
                    break;
                case 10000354://弹窗中的刷新
                    WebRightBarPopUp.HidePopup();
                    // Shows the web view again in place of iv_content before reloading.
                    iv_content.setVisibility(View.GONE);
                    pullwebview.setVisibility(View.VISIBLE);
                    Reload();
                    break;
                case 10000624://微信支付回调
                    // A null result is dropped by returning at once; otherwise the string goes to
                    // the pay tool.
                    if (msg.obj == null) {
                        return;

                    } else {
                        paytool.HandleWeiXinPayResult(msg.obj.toString());
                        break;
                    }


                case 10000452://下载文件

                    if (msg.obj == null) {
                        return;
                    }
                    // obj must be a DownInfo. The downloader gets the callback so its messages
                    // return here.
                    DownInfo downInfo = (DownInfo) msg.obj;
                    DownloadFile downloader = new DownloadFile(FuLiWebViewActivity.this, callback);
                    downloader.downloadfile(downInfo.getFileurl());

                    break;

                case 10000621:

                    try {
                        if (webView == null) {
                            return;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    break;
                case 10000622://处理运营操作

                    try {
                        // A payload that is not a BookShelfTopRecom throws ClassCastException
                        // inside the try and is only logged.
                        BookShelfTopRecom recom = (BookShelfTopRecom) msg.obj;
                        helper.HandleOp(recom);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    break;
                case 10000610://打开书籍
                    // An unchecked cast: a payload that is not a map throws here, outside any try.
                    HashMap<String, String> book = (HashMap<String, String>) msg.obj;
                    helper.OpenBook(book);
                    break;
                case 10000617://打开新网页
                    helper.OpenBlankWeb(msg.obj.toString());
                    break;
                case 10000611://离线下载
                    HashMap<String, String> downpara = (HashMap<String, String>) msg.obj;
                    helper.BookDownload(downpara);
                    break;
                case 10000609://书评
                    HashMap<String, String> comment = (HashMap<String, String>) msg.obj;
                    helper.BookComment(comment, callback);
                    break;
                case 10000615://提示框
                    HashMap<String, String> notice = (HashMap<String, String>) msg.obj;

                    helper.AlertNoticeDialog(notice, callback);
                    break;
                case 10000602://奖励
                    helper.HandleAward();
                    break;
                case 10000606://设置
                    helper.ShowAppSetting();
                    break;
                case 10000608://关于
                    helper.ShowAppAbout();
                    break;
                case 10000607://反馈
                    helper.ShowFeedBack();
                    break;
                case 40000035://记录下载的安装包文件名
                    if (msg.obj != null) {
                        filename = (String) msg.obj;
                    }
                    break;
                case 10000614://登录
                    helper.ShowUserLoginActivity();
                    break;
            }
        }
    };


    /**
     * Reloads the current URL and does nothing before InitUI has assigned webView. Any exception
     * from the retry is caught and logged.
     */
    private void Reload() {
        try {
            if (webView == null) {
                return;
            }
            try {
                webView.loadUrl(urlpara.getCurrentUrl());
            } catch (Exception e) {
                webView.loadUrl(urlpara.getCurrentUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Cache mode: online and not pulled down gives LOAD_DEFAULT; online and pulled down gives
     * LOAD_NO_CACHE; offline gives LOAD_NO_CACHE. Unless both cache switches are true, the result
     * is then forced to LOAD_NO_CACHE. The value is stored on the application before it is applied
     * to the web view.
     */
    private BroadcastReceiver netstatuschangelistener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 如果相等的话就说明网络状态发生了变化
            String action = intent.getAction();
            if (action.equalsIgnoreCase(android.net.ConnectivityManager.CONNECTIVITY_ACTION)) {
                //网络连接发化

                if (NetUtility.isNetworkAvailable(FuLiWebViewActivity.this)) {
                    if (urlpara.getIsPullDownToRefresh()) {
                        application.setWebviewcachemode(WebSettings.LOAD_NO_CACHE);
                    } else {
                        application
                                .setWebviewcachemode(WebSettings.LOAD_DEFAULT);
                    }
                } else {
                    application
                            .setWebviewcachemode(WebSettings.LOAD_NO_CACHE);
                }

                // 如果网络设置支持使用Cache才会设置
                if (SetCanUseCache() && urlpara.getCanUseCache()) {

                } else {
                    application
                            .setWebviewcachemode(WebSettings.LOAD_NO_CACHE);
                }
                webView.getSettings().setCacheMode(
                        application.getWebviewcachemode());
            } else if (action.equalsIgnoreCase("android.intent.action.user_userloginsuccess")) {
                // After login, sends the refresh message, which runs Reload on the handler thread.
                callback.sendEmptyMessage(10000613);
            }

        }
    };

    /**
     * Uses the older android.text ClipboardManager API to put the current page URL on the
     * clipboard.
     */
    private void CopyLink() {
        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(CLIPBOARD_SERVICE);
        clipboard.setText(urlpara.getCurrentUrl()); //将内容放入粘贴管理器,在别的地方长按选择"粘贴"即可
        CustomToAst.ShowToast(this, "已经复制了，可以粘贴发给别人啦");
    }

    public class NetStatusChangedListener extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }

    private PayUtility paytool = null;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Request 40000034 installs the recorded package file when a file name is known. On
        // Android 8.0 and later it installs only if the app may request installs; otherwise
        // nothing happens.
        if (requestCode == 40000034) {
            if (StringUtility.isNullOrEmpty(filename)) {
                return;
            }
            //Android8.0以上要先进行安装权限判断
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean hasInstallPermission = getPackageManager().canRequestPackageInstalls();
                if (hasInstallPermission) {
                    // 安装apk
                    LeDuUtility.installApk(this, filename);
                }
            } else {
                // Android8.0以下可执行安装
                LeDuUtility.installApk(this, filename);
            }
        } else {
            // Other requests with result code 1 pass the "pay_result" extra to the handler as
            // message 10000624. A missing extras bundle throws inside the try and is only logged.
            if (resultCode == 1) {
                if (data != null) {
                    try {
                        Bundle bundle = data.getExtras();
                        String payresult = bundle.getString("pay_result");
                        Message msg = new Message();
                        msg.what = 10000624;
                        msg.obj = payresult;
                        callback.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
