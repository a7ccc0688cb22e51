/*
 * Hosts the app's three main screens, bookshelf, book store and user center, as activities inside
 * a TabHost, with a custom bottom bar whose icons and label colors show the current tab. onCreate
 * first builds the command and pay helpers, starts the download service and registers a broadcast
 * receiver. It then builds the tabs, wires the listeners and picks the starting tab. That order
 * matters: the listeners need the views found in InitUI, and selecting a tab can build the
 * floating button, which uses the helper. Every switch goes through SetSelectedTab, which also
 * keeps a short tab history on the application object.
 */
package com.evteno.ledu;

import android.app.Activity;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.ralbezo.core.booklib.activity.BookShelfTabActivity;
import com.ralbezo.core.booklib.activity.UserCenterActivity;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.db.LocalData;
import com.ralbezo.core.booklib.entity.AlertDialogInfo;
import com.ralbezo.core.booklib.interfaces.IActivityInterface;
import com.ralbezo.core.booklib.interfaces.IAlertDialogListener;
import com.ralbezo.core.booklib.pay.PayUtility;
import com.ralbezo.core.booklib.popup.AlertDialogPopUp;
import com.ralbezo.core.booklib.service.BookDownloadService;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.DisplayUtility;
import com.ralbezo.core.booklib.utility.uihelper.FloatingButton;

import java.util.ArrayList;

public class AppTabActivity extends TabActivity implements IActivityInterface {
    /**
     * Set by InitData; true opens the bookshelf tab first, false the store tab.
     */
    boolean bookshelffirst;
    private Context ctx;
    private TabHost tabHost;
    private LinearLayout tab_bookshelf, tab_bookstore, tab_user;
    private static final String TAB_BookShelf = "bookshelf";
    private static final String TAB_BookStore = "bookstore";
    private static final String TAB_User = "user";
    private Boolean isload = true;
    /**
     * The clock starts when the activity object is constructed, so a back press within two seconds
     * of creation skips the toast and goes straight to the exit dialog.
     */
    private long lastbacktime = System.currentTimeMillis();
    private CommandHelper helper = null;
    private CustumApplication application = null;
    private FloatingButton fbutil;//悬浮窗
    private PayUtility paytool = null;
    /**
     * Both helpers post results here. Only what code 10000624 is handled: the message object's
     * text goes to the pay utility, and a null object is ignored.
     */
    private Handler callback = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10000624:
                    if (msg.obj == null)
                        return;
                    paytool.HandleWeiXinPayResult(msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        ctx = this;
        // The application object must be a CustumApplication subclass such as
        // AppCustomApplication; this cast sits outside the try block.
        application = (CustumApplication) ctx.getApplicationContext();
        try {
            helper = new CommandHelper(ctx, callback);
            paytool = new PayUtility();
            paytool.InitUtility(ctx, callback);
            //启动下载服务
            Intent intent = new Intent(AppTabActivity.this, BookDownloadService.class);
            startService(intent);
            //注册广播
            RegisterReceiver();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // These calls run outside the try block, so the tabs are built even if helper setup fails.
        // InitData must come last because selecting a tab styles the bar views that InitUI finds.
        this.InitUI();
        this.InitListener();
        this.InitData();
    }

    private void Init() {
        // Runs once, from the first time the window gains focus, rather than during onCreate.
        helper.HandleAward();
    }

    @Override
    public void InitUI() {
        this.tabHost = getTabHost(); // The activity TabHost
        this.tabHost.setup();
        this.tabHost.getTabWidget();
        Intent bookshelf = new Intent(ctx, BookShelfTabActivity.class);
        Intent bookstore = new Intent(ctx, BookAppActivity.class);
        Intent user = new Intent(ctx, UserCenterActivity.class);
        // The current time in tok gives each creation a different parameter string for the user
        // center tab.
        String oppara = "listtype=v4.usercenter&tok=" + System.currentTimeMillis() + "&cache=false";
        user.putExtra("oppara", oppara);
        user.putExtra("hideheader", true);
        user.putExtra("backfinish", false);
        user.putExtra("statusbar", false);
        this.tabHost
                .addTab(tabHost
                        .newTabSpec(TAB_BookShelf)
                        .setIndicator(TAB_BookShelf)
                        .setContent(bookshelf));
        this.tabHost
                .addTab(tabHost
                        .newTabSpec(TAB_BookStore)
                        .setIndicator(TAB_BookStore)
                        .setContent(bookstore));
        this.tabHost
                .addTab(tabHost.newTabSpec(TAB_User).setIndicator(TAB_User).setContent(user));
        // These are the custom bottom-bar items; the TabHost's own indicators carry only the tag
        // text.
        tab_bookshelf = (LinearLayout) findViewById(R.id.Tab_BookShelf);
        tab_bookstore = (LinearLayout) findViewById(R.id.Tab_BookStore);
        tab_user = (LinearLayout) findViewById(R.id.Tab_User);
        try {
            String tabname = "书架,书城,账户";
            String[] tabs = tabname.split(",");
            // The second child of each bar item is its label, and the first child holds the icon.
            if (tabs.length >= 3) {
                ((TextView) tab_bookshelf.getChildAt(1)).setText(tabs[0]);
                ((TextView) tab_bookstore.getChildAt(1)).setText(tabs[1]);
                ((TextView) tab_user.getChildAt(1)).setText(tabs[2]);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void InitData() {
        // IsSingleBook reads the application's manifest flag, and its result chooses the argument
        // passed to getbookshelffirst.
        if (application.IsSingleBook(ctx)) {
            bookshelffirst = LocalData.getInstance(ctx).getbookshelffirst(true);
        } else {
            bookshelffirst = LocalData.getInstance(ctx).getbookshelffirst(false);
        }
        // The bookshelf is index 1 and the store index 2, so the user tab is never the starting
        // tab.
        this.SetSelectedTab(bookshelffirst ? 1 : 2);
    }

    @Override
    public void InitListener() {
        tab_bookshelf.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SetSelectedTab(1);
            }
        });
        tab_bookstore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SetSelectedTab(2);
            }
        });
        tab_user.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SetSelectedTab(3);
            }
        });
        // The tab tag is also the id under which the TabHost started that tab's activity, so this
        // fetches the child activity that has just become current.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                Activity activity = getLocalActivityManager().getActivity(tabId);
                if (activity != null) {
                    activity.onWindowFocusChanged(true);// 主动回调resume
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with RegisterReceiver, which onCreate calls.
        unregisterReceiver(myReceiver);
    }

    /**
     * Index 1 is the bookshelf, 2 the store and 3 the user center. Any other value changes no tab
     * and leaves all three bar items drawn as unselected.
     */
    public void SetSelectedTab(Integer tabindex) {
        if (application.getTabindexhistory() == null) {
            application.setTabindexhistory(new ArrayList<Integer>());
        } else {
            // The history holds at most two entries, newest first. For example, [2,1] is cut to
            // [2], and selecting 1 then gives [1,2]. The cut is copied into a list of its own, so
            // the list it came from does not grow with each switch.
            if (application.getTabindexhistory().size() >= 2) {
                application.setTabindexhistory(new ArrayList<Integer>(application.getTabindexhistory().subList(0, 1)));//只保存两个历史记录
            }
        }
        // The user tab is never recorded, so the history holds only bookshelf and store
        // selections.
        if (tabindex != 3) {
            application.getTabindexhistory().add(0, tabindex);
        }
        switch (tabindex) {
            case 1:
                tabHost.setCurrentTabByTag(TAB_BookShelf);
                break;
            case 2:
                tabHost.setCurrentTabByTag(TAB_BookStore);
                break;
            case 3:
                tabHost.setCurrentTabByTag(TAB_User);
                break;
            default:
                break;
        }
        if (application.GetAppAdInfo(this) != null) {
            // The button is created only once and is not recreated while fbutil is set. Without ad
            // info here it is only hidden, while onResume removes it and creates it again once ad
            // info is back.
            if (fbutil == null) {
                fbutil = new FloatingButton(this, helper, application.GetAppAdInfo(this));
                // The vertical offset scales 300 px on a 1280 px screen to the real screen height.
                // For a 1920 px screen, 300 * 1920 / 1280 = 450. The multiplication comes first,
                // so integer division does not cut the ratio to zero.
                fbutil.createFloatView(300 * DisplayUtility.getSceenHeight(this) / 1280);
            }
        } else {
            if (fbutil != null) {
                fbutil.hideFloatView();
            }
        }
        this.SetTabSelectedMode(tabindex);
    }

    private void SetTabSelectedMode(Integer tabindex) {
        try {
            int[] iconsresource = {R.mipmap.tab_bookshelf, R.mipmap.tab_bookstore, R.mipmap.tab_user};
            int[] icononsresource = {R.mipmap.tab_bookshelf_on, R.mipmap.tab_bookstore_on, R.mipmap.tab_user_on};
            LinearLayout[] tablayouts = {tab_bookshelf, tab_bookstore, tab_user};
            // i runs from 1 to 3 so it lines up with tabindex, and the Integer is unboxed, so
            // values rather than references are compared.
            for (int i = 1; i <= tablayouts.length; i++) {
                // Each bar item's first child is a RelativeLayout whose first child is the icon;
                // the casts fail into the catch if the layout differs.
                RelativeLayout item = (RelativeLayout) tablayouts[i - 1].getChildAt(0);
                ImageView icon = (ImageView) item.getChildAt(0);
                TextView text = (TextView) tablayouts[i - 1].getChildAt(1);
                if (i != tabindex) {
                    icon.setBackgroundResource(iconsresource[i - 1]);
                    text.setTextColor(getResources().getColor(R.color.color_888888));
                } else {
                    icon.setBackgroundResource(icononsresource[i - 1]);
                    text.setTextColor(Color.parseColor("#f96d13"));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // isload limits Init to the first focus gain; later focus changes, such as closing a
        // dialog, skip it.
        if (hasFocus && isload) {
            isload = false;
            Init();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unlike SetSelectedTab, which only hides the button, a missing ad info here removes the
        // button and clears fbutil, so a new one is built once ad info returns.
        if (application.GetAppAdInfo(ctx) != null) {
            if (fbutil == null) {
                fbutil = new FloatingButton(this, helper, application.GetAppAdInfo(this));
                fbutil.createFloatView(300 * DisplayUtility.getSceenHeight(this) / 1280);
            }
        } else {
            if (fbutil != null) {
                fbutil.removeFloatView();
                fbutil = null;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: with lastbacktime at 5000, a press at 10000 shows the toast and sets
            // lastbacktime to 10000. A second press at 11500 is within 2000 ms and opens the
            // confirm dialog, and only its submit button finishes the activity.
            if (System.currentTimeMillis() - lastbacktime > 2000) {
                CustomToAst.ShowToast(ctx, "再次点击返回退出应用");
                lastbacktime = System.currentTimeMillis();
            } else {
                AlertDialogInfo alertinfo = AlertDialogInfo.BuildConfirmAlertDialog("确认退出", "确认退出软件么？" + "欢迎有时间回来继续畅享阅读，我" +
                        "们每天都会上新书，每天登陆更有阅读币赠送，别忘了哦!").setBTNText(new String[]{"残忍退出", "继续阅读"}).setDialogListener(new IAlertDialogListener() {
                    @Override
                    public void onAlertDialogSubmit() {
                        finish();
                    }

                    @Override
                    public void onAlertDialogCancel() {

                    }
                });
                new AlertDialogPopUp(ctx, alertinfo).ShowPopupFromButton(ctx);
            }
            // Both branches consume the key-down event, so the default back handling never
            // finishes the activity directly.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 导航栏沉浸式
    protected void setImmerseLayout(View view) {
        // On KitKat and newer, the view is padded by the status bar height so its content sits
        // below the translucent status bar. On older versions the view is hidden instead.
        if (view != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                view.setPadding(0, DisplayUtility.getStatusBarHeight(getBaseContext()), 0, 0);
                view.setBackgroundColor(getResources().getColor(R.color.white_color));
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    private void RegisterReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Custom action strings that other components broadcast to close this activity or to
        // switch its tab.
        intentFilter.addAction("android.intent.action.exitapp");
        intentFilter.addAction("android.intent.action.tab_settabindex");
        registerReceiver(myReceiver, intentFilter);
    }

    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("android.intent.action.exitapp")) {
                finish();
            } else if (intent.getAction().equalsIgnoreCase("android.intent.action.tab_settabindex")) {
                // A broadcast without an "index" extra selects the bookshelf tab, index 1.
                int index = intent.getIntExtra("index", 1);
                SetSelectedTab(index);
            }

        }
    };
}
