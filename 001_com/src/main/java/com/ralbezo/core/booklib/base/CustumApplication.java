/*
 * Publishes itself in the static instance on create, then holds in-memory state that screens
 * share: a pending op, tab history, loaded app data, pay flags, registered activities and pushed
 * packages. The app's subclass implements the abstract getters that supply API addresses, keys and
 * feature switches, and service code such as PushDataService reaches them through App(ctx). Every
 * field here starts over when the process restarts; only the reading preference is persisted, in a
 * private preferences file.
 */
package com.ralbezo.core.booklib.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebSettings;

import com.ralbezo.core.booklib.entity.AdInfo;
import com.ralbezo.core.booklib.entity.AppDataInfo;
import com.ralbezo.core.booklib.entity.BookShelfTopRecom;
import com.ralbezo.core.booklib.interfaces.IAppHeaderHandler;
import com.ralbezo.core.booklib.utility.LeDuUtility;
import com.ralbezo.core.booklib.utility.LogUtility;
import com.ralbezo.core.booklib.webservice.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The library's Application: the app subclass supplies its settings (abstract methods); this class
 * keeps the shared run-time state. Also serves the old com.evteno.base.CustumApplication callers.
 */
public abstract class CustumApplication extends Application {
    /**
     * Null until a caller sets a list; the getter returns that same object, so changes made by
     * callers are shared.
     */
    private List<Integer> tabindexhistory = null;
    /**
     * Null until setAppDataInfo runs; the ad and text getters below guard against that.
     */
    private AppDataInfo appDataInfo = null;
    private BookShelfTopRecom userRecom = null;
    private String op = "", oppara = "";
    /**
     * Starts as Unknown until setCurrentMobileOperater is called.
     */
    private LeDuUtility.MobileOperater currentMobileOperater = LeDuUtility.MobileOperater.Unknown;
    /**
     * Held as a WebSettings cache-mode constant, LOAD_DEFAULT until changed.
     */
    private int webviewcachemode = WebSettings.LOAD_DEFAULT;
    private boolean isNeedTwoSubmitToPay = false;
    /**
     * Activities registered through addActivity, in the order they were added.
     */
    private List<Activity> activities = new ArrayList<Activity>();
    /** package name -> down mode of apps downloaded from a push. */
    private HashMap<String, String> watchAppPackageNames = new HashMap<String, String>();
    /** The running application, for code that gets no Context (PushReceiver's pass-through messages). */
    public static CustumApplication instance = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is null until Application.onCreate has run, so code reading it earlier sees
        // null.
        instance = this;
    }

    public abstract String GetMediaCode(Context ctx);
    public abstract Class<?> GetMainActivity(Context ctx);
    public abstract Class<?> GetSplashActivity(Context ctx);
    public abstract Class<?> GetThirdReadPageProvider(Context ctx, Integer bookid);
    public abstract Class<?> GetThirdLoginProvider(Context ctx);
    public abstract String GetAppAgreement(Context ctx);
    public abstract String GetAppPrivate(Context ctx);
    public abstract String ReadSexDefault(Context ctx);
    public abstract String GetUmengKey(Context ctx);
    public abstract String GetWWYAppKey(Context ctx);
    public abstract String GetWWYAppSecret(Context ctx);
    public abstract String GetWWYAppPayVersion(Context ctx);
    public abstract Class<? extends IAppHeaderHandler> GetAppHeaderHandler(Context ctx);
    public abstract String GetBookId(Context context);
    public abstract Boolean IsSingleBook(Context context);
    public abstract boolean isopenagreement(Context ctx);
    public abstract String GetMiPushAppId(Context ctx);
    public abstract String GetOppoPushKey(Context ctx);
    public abstract String GetOppoPushSecret(Context ctx);
    public abstract String GetMiPushKey(Context ctx);
    public abstract boolean isopenxiaomipush(Context ctx);
    public abstract boolean isopenhuaweipush(Context ctx);
    public abstract boolean isopenoppopush(Context ctx);
    public abstract boolean isopenvivopush(Context ctx);
    public abstract Boolean IsSliding(Context context);
    public abstract String GetPublisher(Context ctx);
    public abstract String GetBookAPi(Context ctx);
    public abstract String GetUserApi(Context ctx);
    public abstract String GetSCApi(Context ctx);
    public abstract String GetAdApi(Context ctx);
    public abstract String videoid(Context ctx);
    public abstract String GetWXAppId(Context ctx);
    public abstract String GetWXAppsecret(Context ctx);
    public abstract String GetQQAppId(Context ctx);
    public abstract String GetWBAppId(Context ctx);
    public abstract String GetWBRedirectUrl(Context ctx);
    public abstract String GetBDAppId(Context ctx);
    public abstract Class<?> GetGzhListActivity(Context ctx);
    public abstract String GetAutoLoginOpenSite(Context ctx);
    public abstract int GetDefaultBookCover(Context ctx);
    public abstract int GetUserDefaultAvatar(Context ctx);
    public abstract boolean HasNicknameLogin(Context ctx);
    public abstract void OnThirdReadActivityInit(Context ctx);
    public abstract String GetFuLiApi(Context ctx);
    public abstract boolean HasFuLiTab(Context ctx);
    public abstract String GetCpsPushUrl(Context ctx);
    public abstract String GetBookFeedApi(Context ctx);
    public abstract String NewsApi(Context ctx);
    public abstract String StoreApi(Context ctx);

    /**
     * One private preferences file for every stored value; entries survive restarts.
     */
    private SharedPreferences prefs() {
        return getSharedPreferences("custumapplication", Context.MODE_PRIVATE);
    }

    public List<Integer> getTabindexhistory() {
        return tabindexhistory;
    }
    public void setTabindexhistory(List<Integer> tabindexhistory) {
        this.tabindexhistory = tabindexhistory;
    }

    /** Reading preference ("1"/"2"/"3"), kept across runs; the app's default until set. */
    public String getReadsex(Context ctx) {
        // ctx is used only for the default lookup; a stored value always wins.
        return prefs().getString("readsex", ReadSexDefault(ctx));
    }
    public void setReadsex(String readsex) {
        // commit writes synchronously, so setReadsex returns only after the value is saved.
        prefs().edit().putString("readsex", readsex).commit();
    }

    public BookShelfTopRecom getUserRecom() {
        return userRecom;
    }
    public void setUserRecom(BookShelfTopRecom userRecom) {
        this.userRecom = userRecom;
    }

    /** Op waiting to run once the main page shows ("" = none). */
    public String getOp() {
        return op;
    }
    public void setOp(String op) {
        this.op = op;
    }
    public String getOppara() {
        return oppara;
    }
    public void setOppara(String oppara) {
        this.oppara = oppara;
    }

    public void setCurrentMobileOperater(LeDuUtility.MobileOperater mp) {
        this.currentMobileOperater = mp;
    }

    public int getWebviewcachemode() {
        return webviewcachemode;
    }
    public void setWebviewcachemode(int webviewcachemode) {
        this.webviewcachemode = webviewcachemode;
    }

    public void OnActivityResume(Context ctx) {
        LogUtility.e("activity", "resume " + ctx.getClass().getSimpleName());
    }
    public void OnActivityPause(Context ctx) {
        LogUtility.e("activity", "pause " + ctx.getClass().getSimpleName());
    }

    /** This device's user id: the uid the server calls carry. */
    public String GetUserInfo(Context ctx) {
        // Delegates to WebService.Uid, so the result is the uid string, not a UserInfo.
        return WebService.Uid(ctx);
    }

    public AppDataInfo getAppDataInfo() {
        return appDataInfo;
    }
    public void setAppDataInfo(AppDataInfo appDataInfo) {
        this.appDataInfo = appDataInfo;
    }

    public AdInfo GetAppAdInfo(Context ctx) {
        // Null whenever app data has not been set yet.
        return appDataInfo == null ? null : appDataInfo.getAdInfo();
    }
    public String getNewUserGiftText() {
        // With no app data loaded, each text getter returns "" rather than null, so callers can
        // show it directly.
        return text(appDataInfo == null ? null : appDataInfo.getNewUserGiftText());
    }
    public String getGiftpaytext() {
        return text(appDataInfo == null ? null : appDataInfo.getGiftpayText());
    }
    public String getChangdutext() {
        return text(appDataInfo == null ? null : appDataInfo.getChangduText());
    }

    private static String text(String s) {
        // Null becomes "", and any other string passes through unchanged.
        return s == null ? "" : s;
    }

    public void addActivity(Activity activity) {
        // The list allows duplicates, so an activity added twice is stored twice.
        activities.add(activity);
    }

    public void setIsNeedTwoSubmitToPay(boolean need) {
        this.isNeedTwoSubmitToPay = need;
    }

    public void AddWatchAppPackageName(String packageName, String downMode) {
        // A second put for the same package replaces its down mode.
        watchAppPackageNames.put(packageName, downMode);
    }
}
