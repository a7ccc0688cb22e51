/*
 * Supplies the shared book library's base application class with this app's settings: the
 * activities used as splash, main and login screens, the header handler, and API endpoints and
 * service keys read from string resources. It also reads a few values from the manifest's
 * application meta-data. The other getters return a fixed class, a fixed flag or null, and all
 * four push switches return false. The meta-data readers catch every exception and fall back to a
 * default, so a missing meta-data block never throws out of them.
 */
package com.evteno.ledu;

import android.content.Context;
import android.content.pm.PackageManager;

import com.evteno.ledu.splash.SplashActivity;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.interfaces.IAppHeaderHandler;
import com.ralbezo.quicklogin.QuickLoginProvider;

public class AppCustomApplication extends CustumApplication {
    /**
     * ReadSexDefault returns this value unchanged, and nothing in this class assigns it again.
     */
    private String readsex = "1";
    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Reads the "mediacode" entry from the application's manifest meta-data. If the lookup throws,
     * for example because the meta-data block is absent, the empty string set first is returned.
     * If the block exists but lacks the key, getString yields null instead.
     */
    @Override
    public String GetMediaCode(Context ctx) {
        String mediacode = "";
        try {
            mediacode = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("mediacode");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mediacode;
    }

    /**
     * The main screen is the tab activity that hosts the bookshelf, store and user center tabs.
     */
    @Override
    public Class<?> GetMainActivity(Context ctx) {
        return AppTabActivity.class;
    }

    @Override
    public Class<?> GetSplashActivity(Context ctx) {
        return SplashActivity.class;
    }

    @Override
    public Class<?> GetThirdReadPageProvider(Context ctx, Integer bookid) {
        Class<?> thirdclass = null;
        switch (bookid) {

        }
        return thirdclass;
    }


    @Override
    public Class<?> GetThirdLoginProvider(Context ctx) {
        return QuickLoginProvider.class;
    }

    /**
     * Unlike the other getters, this one reads through the application's own resources rather than
     * through ctx.
     */
    @Override
    public String GetAppAgreement(Context ctx) {
        return getResources().getString(R.string.user_agreement);
    }
    @Override
    public String GetAppPrivate(Context ctx) {
        return ctx.getResources().getString(R.string.user_private);
    }
    @Override
    public String ReadSexDefault(Context ctx){
        return readsex;
    }

    @Override
    public String GetUmengKey(Context ctx){
        return ctx.getResources().getString(R.string.umengkey);
    }

    @Override
    public String GetWWYAppKey(Context ctx){
        return ctx.getResources().getString(R.string.wwy_appkey);
    }
    @Override
    public String GetWWYAppSecret(Context ctx){
        return ctx.getResources().getString(R.string.wwy_appsecret);
    }
    @Override
    public String GetWWYAppPayVersion(Context ctx){
        return ctx.getResources().getString(R.string.wwy_apppayversion);
    }

    @Override
    public Class<? extends IAppHeaderHandler> GetAppHeaderHandler(Context ctx) {
        return CustomHeadHelp.class;
    }

    /**
     * Delegates to the private reader below, so the book id comes from manifest meta-data and not
     * from a resource string.
     */
    @Override
    public String GetBookId(Context context) {
        return getBookId(context);
    }

    @Override
    public Boolean IsSingleBook(Context context) {
        return isSingleBook(context);
    }

    /**
     * This flag is fixed at true for this app, while the push switches further down are all fixed
     * at false.
     */
    @Override
    public boolean isopenagreement(Context ctx) {
        return true;
    }

    @Override
    public String GetMiPushAppId(Context ctx) {
        return ctx.getResources().getString(R.string.mipush_appid);
    }

    /**
     * Both credentials for this push service are null, which matches its switch below returning
     * false.
     */
    @Override
    public String GetOppoPushKey(Context ctx) {
        return null;
    }

    @Override
    public String GetOppoPushSecret(Context ctx) {
        return null;
    }

    @Override
    public String GetMiPushKey(Context ctx) {
        return ctx.getResources().getString(R.string.mipush_appkey);
    }

    @Override
    public boolean isopenxiaomipush(Context ctx) {
        return false;
    }

    @Override
    public boolean isopenhuaweipush(Context ctx) {
        return false;
    }

    @Override
    public boolean isopenoppopush(Context ctx) {
        return false;
    }

    @Override
    public boolean isopenvivopush(Context ctx) {
        return false;
    }

    @Override
    public Boolean IsSliding(Context context) {
        return false;
    }

    @Override
    public String GetPublisher(Context ctx) {
        return ctx.getResources().getString(R.string.app_name);
    }

    @Override
    public String GetBookAPi(Context ctx) {
        return ctx.getResources().getString(R.string.BookApi);
    }

    @Override
    public String GetUserApi(Context ctx) {
        return ctx.getResources().getString(R.string.UserApi);
    }

    @Override
    public String GetSCApi(Context ctx) {
        return ctx.getResources().getString(R.string.SCApi);
    }

    @Override
    public String GetAdApi(Context ctx){
        return ctx.getResources().getString(R.string.AdApi);
    }

    @Override
    public String videoid(Context ctx) {
        return null;
    }

    @Override
    public String GetWXAppId(Context ctx) {
        return ctx.getResources().getString(R.string.wx_appid);
    }

    @Override
    public String GetWXAppsecret(Context ctx) {
        return ctx.getResources().getString(R.string.wx_appsecret);
    }

    @Override
    public String GetQQAppId(Context ctx) {
        return ctx.getResources().getString(R.string.qq_appid);
    }

    @Override
    public String GetWBAppId(Context ctx) {
        return ctx.getResources().getString(R.string.weibo_appid);
    }

    @Override
    public String GetWBRedirectUrl(Context ctx) {
        return ctx.getResources().getString(R.string.weibo_redirecturl);
    }

    @Override
    public String GetBDAppId(Context ctx) {
        return ctx.getResources().getString(R.string.bd_appid);
    }

    /**
     * Reads the "BOOKID" entry from the manifest meta-data and returns it as a string.
     */
    private String getBookId(Context ctx) {
        String BookId = "0";
        try {
            BookId = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("BOOKID");
            // If the key is absent, getString returns null and the concatenation turns it into the
            // text "null", so callers always get a non-null string. Only an exception, such as a
            // missing meta-data block, keeps the default "0".
            BookId = BookId + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return BookId;
    }

    /**
     * Reads the "IsSingleBook" meta-data flag. A missing key gives false through getBoolean's
     * default, and an exception keeps the initial false, so this returns true only when the
     * manifest sets the flag.
     */
    private boolean isSingleBook(Context ctx) {
        boolean IsSingleBook = false;
        try {
            IsSingleBook = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData.getBoolean("IsSingleBook");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return IsSingleBook;
    }
    @Override
    public Class<?> GetGzhListActivity(Context ctx){
        return null;
    }

    @Override
    public String GetAutoLoginOpenSite(Context ctx){
        return ctx.getResources().getString(R.string.autologin_opensite);
    }

    /**
     * These two getters return drawable resource ids rather than strings, for the placeholder
     * cover and avatar.
     */
    @Override
    public int GetDefaultBookCover(Context ctx) {
        return R.mipmap.listitem_bookcover;
    }

    @Override
    public int GetUserDefaultAvatar(Context ctx) {
        return R.mipmap.user_login_defaultavatar;
    }

    @Override
    public boolean HasNicknameLogin(Context ctx) {
        return true;
    }

    @Override
    public void OnThirdReadActivityInit(Context ctx) {

    }

    @Override
    public String GetFuLiApi(Context ctx) {
        return null;
    }

    @Override
    public boolean HasFuLiTab(Context ctx) {
        return false;
    }

    @Override
    public String GetCpsPushUrl(Context ctx) {
        return null;
    }

    @Override
    public String GetBookFeedApi(Context ctx) {
        return null;
    }

    @Override
    public String NewsApi(Context ctx) {
        return null;
    }

    @Override
    public String StoreApi(Context ctx) {
        return null;
    }
}
