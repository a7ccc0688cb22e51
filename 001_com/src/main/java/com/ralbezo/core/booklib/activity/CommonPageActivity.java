/*
 * Loads a page description from SCDataService off the UI thread, then fills the header through the
 * app's IAppHeaderHandler and the body through a fixed set of item handlers. The callback Handler
 * is shared with the CommandHelper and the item views, so items can post back: a search reloads
 * this page with a new oppara, and a grab starts a payment. Extras are read once in onCreate;
 * backfinish decides whether back closes this screen or is left to a host.
 */
package com.ralbezo.core.booklib.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.entity.PageInfo;
import com.ralbezo.core.booklib.entity.sc.LinksInfo;
import com.ralbezo.core.booklib.handleindexdata.handler.AgreementHandler;
import com.ralbezo.core.booklib.handleindexdata.handler.LinkOneGrabBookListHandler;
import com.ralbezo.core.booklib.handleindexdata.handler.SearchHeaderHandler;
import com.ralbezo.core.booklib.interfaces.IAppHeaderHandler;
import com.ralbezo.core.booklib.interfaces.IHandleIndexData;
import com.ralbezo.core.booklib.parser.ObjectParsing;
import com.ralbezo.core.booklib.pay.PayUtility;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.DisplayUtility;
import com.ralbezo.core.booklib.utility.FastClickUtility;
import com.ralbezo.core.booklib.utility.LeDuUtility;
import com.ralbezo.core.booklib.webservice.SCDataService;

import java.util.HashMap;

/**
 * A native page of items for a "listtype=..." oppara, each item drawn by the handler whose
 * HandlerName equals its handlerName. Extras: oppara, hideheader, backfinish, statusbar.
 */
public class CommonPageActivity extends Activity {
    private CustumApplication application;
    private CommandHelper helper;
    /**
     * hideheader is also handed, inverted, to the header handler as its show flag; backfinish
     * defaults to true, so a plain launch closes on back.
     */
    private boolean hideheader, backfinish;
    private RelativeLayout rl_header;
    private LinearLayout ll_content;
    /**
     * Only these handler names can be drawn; an item whose handlerName matches none is skipped
     * without notice.
     */
    private IHandleIndexData[] handlers = {new AgreementHandler(), new LinkOneGrabBookListHandler(), new SearchHeaderHandler()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commonpage);
        application = (CustumApplication) getApplicationContext();
        // callback is a field set when the activity is constructed, so it already exists when
        // passed here.
        helper = new CommandHelper(this, callback);
        hideheader = getIntent().getBooleanExtra("hideheader", false);
        backfinish = getIntent().getBooleanExtra("backfinish", true);
        if (getIntent().getBooleanExtra("statusbar", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // A translucent status bar lets content draw beneath it, so the root is padded down by
            // the bar's height.
            findViewById(R.id.cp_root).setPadding(0, DisplayUtility.getStatusBarHeight(this), 0, 0);
        }
        rl_header = (RelativeLayout) findViewById(R.id.cp_header);
        rl_header.setVisibility(hideheader ? View.GONE : View.VISIBLE);
        ll_content = (LinearLayout) findViewById(R.id.cp_content);
        findViewById(R.id.cp_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LoadPage(getIntent().getStringExtra("oppara"));
    }

    private void LoadPage(String oppara) {
        // Each call starts its own task on the shared pool, so a reload can overlap an earlier
        // load.
        new AsyncTask<String, Object, ObjectParsing<PageInfo>>() {
            @Override
            protected ObjectParsing<PageInfo> doInBackground(String... para) {
                return SCDataService.GetPageData(CommonPageActivity.this, para[0]);
            }

            @Override
            protected void onPostExecute(ObjectParsing<PageInfo> result) {
                // Draws only a non-null result with code 0 and data; anything else, null included,
                // ends in a toast.
                if (result != null && result.getCode() == 0 && result.getData() != null)
                    ShowPage(result.getData());
                else
                    CustomToAst.ShowToast(CommonPageActivity.this, "加载失败，请稍后再试");
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, oppara);
    }

    private void ShowPage(PageInfo page) {
        ((TextView) findViewById(R.id.cp_title)).setText(page.getPageTitle());
        try {
            // The header class comes from the app subclass and is built by reflection on every
            // draw; a failure is only logged, and the body is still drawn.
            IAppHeaderHandler header = (IAppHeaderHandler) application.GetAppHeaderHandler(this).newInstance();
            header.HandleAppHeader(this, helper, rl_header, page.getHeader(), !hideheader, page.getPageTitle(), page.getHeadMode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clears the old items so a reload after a search replaces the body instead of appending
        // to it.
        ll_content.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (LinksInfo item : page.getItems()) {
            // Names are matched ignoring case; the order of items in the page sets the order of
            // the views.
            for (IHandleIndexData h : handlers) {
                if (h.HandlerName().equalsIgnoreCase(item.getHandlerName()))
                    ll_content.addView(h.HandleIndexData(this, helper, inflater, item, callback));
            }
        }
    }

    /**
     * Created during construction on the main thread, so its messages are handled there.
     */
    private Handler callback = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10000003: // search results into this page; the search button may be used again
                    FastClickUtility.setIsonclick(true);
                    // msg.obj must be the new oppara String; any other type throws
                    // ClassCastException.
                    LoadPage((String) msg.obj);
                    break;
                case 40000001: // one-yuan grab: pay the grab money for the book directly
                    // msg.obj must be a LinksInfo; its tag data is split on "&" into a key map.
                    HashMap<String, String> para = LeDuUtility.GetPara(((LinksInfo) msg.obj).getTagPlusData(), "&");
                    PayUtility pay = new PayUtility();
                    // The payment utility reports back through this same Handler.
                    pay.InitUtility(CommonPageActivity.this, this);
                    pay.UserPay(pay.GetRecommendPayType(CommonPageActivity.this), LeDuUtility.GetParaValue(para, "grabmoney", 1),
                            LeDuUtility.GetParaValue(para, "specialpaytype", 0), "bookid:" + LeDuUtility.GetParaValue(para, "bookid", ""));
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Inside a tab (backfinish false) the host activity handles back.
        if (keyCode == KeyEvent.KEYCODE_BACK && !backfinish)
            return false;
        return super.onKeyDown(keyCode, event);
    }
}
