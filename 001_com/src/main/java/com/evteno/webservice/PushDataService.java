/*
 * Fetches one pushed item from BookApi and maps the answer's properties onto a new AppItemInfo,
 * one setter per property.
 */
package com.evteno.webservice;

import static com.ralbezo.core.booklib.webservice.WebService.*;

import android.content.Context;

import com.evteno.entity.AppItemInfo;
import com.ralbezo.core.booklib.entity.BookShelfTopRecom;

import org.ksoap2.serialization.SoapObject;

/**
 * The pushed app item after appId ("0": the first) from the app server (BookApi, SOAP XML).
 * Blocks: run it off the UI thread. Null when the call fails.
 */
public class PushDataService {

    public static AppItemInfo GetUserPushCPItemInfo(Context ctx, String appId) {
        try {
            // appid travels in the request URL; any network or parse failure lands in the catch
            // below and yields null.
            SoapObject so = GetSoap(Url(ctx, App(ctx).GetBookAPi(ctx), "GetUserPushCPItemInfo", "appid", appId));
            AppItemInfo info = new AppItemInfo();
            info.setAppID(Str(so, "AppID"));
            info.setAppName(Str(so, "AppName"));
            info.setAppURL(Str(so, "AppURL"));
            info.setAppDownMode(Str(so, "AppDownMode"));
            // parseBoolean gives false for null or any value other than "true", so the panel shows
            // only on an explicit true.
            info.setAppCPShowDownPanel(Boolean.parseBoolean(Str(so, "AppCPShowDownPanel")));
            info.setAppIcon(Str(so, "AppIcon"));
            info.setAppIntro(Str(so, "AppIntro"));
            info.setAppDownText(Str(so, "AppDownText"));
            info.setAppCPTitle(Str(so, "AppCPTitle"));
            info.setAppPushImg(Str(so, "AppPushImg"));
            info.setAppPackageName(Str(so, "AppPackageName"));
            // AppRecom is optional; without it the item keeps a null recom, and with it op and
            // oppara become the BookShelfTopRecom that CommandHelper.HandleOp takes.
            if (so.hasProperty("AppRecom")) {
                SoapObject recom = (SoapObject) so.getProperty("AppRecom");
                info.setAppRecom(new BookShelfTopRecom(Str(recom, "op"), Str(recom, "oppara")));
            }
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
