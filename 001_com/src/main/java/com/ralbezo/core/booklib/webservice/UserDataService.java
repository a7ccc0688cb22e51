/*
 * Wraps each user endpoint as one blocking GET through WebService. The address is UserApi plus a
 * method name and encoded pairs, and the answer becomes an ObjectParsing for JSON calls or a
 * loaded entity for the XML ones. GetAppData joins two requests, copying the ad server's entry
 * into the app data. Request and parse failures come back as null from GetJson, Load and
 * UserGetChangDuSelectBook.
 */
package com.ralbezo.core.booklib.webservice;

import static com.ralbezo.core.booklib.webservice.WebService.*;

import android.content.Context;

import com.alibaba.fastjson.TypeReference;
import com.evteno.entity.ActionResult;
import com.evteno.entity.UserPayGiftInfo;
import com.ralbezo.core.booklib.entity.AdInfo;
import com.ralbezo.core.booklib.entity.AppDataInfo;
import com.ralbezo.core.booklib.entity.PayOrderInfo;
import com.ralbezo.core.booklib.entity.SplashInfo;
import com.ralbezo.core.booklib.parser.ObjectParsing;

import org.ksoap2.serialization.SoapObject;

/**
 * User calls on the app server (UserApi; the ad entry from AdApi). JSON calls answer ObjectParsing,
 * the pay-gift calls answer SOAP XML. All block: run them off the UI thread.
 */
public class UserDataService {

    /**
     * The base is read on every call, so each request uses whatever base the application object
     * reports at that moment.
     */
    private static String Api(Context ctx) {
        return App(ctx).GetUserApi(ctx);
    }

    public static ObjectParsing<SplashInfo> GetSplashInfo(Context ctx) {
        return GetJson(Url(ctx, Api(ctx), "GetSplashInfo"), new TypeReference<ObjectParsing<SplashInfo>>() {});
    }

    /** Today's award text for the user; "" or null data when there is none. */
    public static ObjectParsing<String> GetAward(Context ctx) {
        return GetJson(Url(ctx, Api(ctx), "GetAward"), new TypeReference<ObjectParsing<String>>() {});
    }

    /** The pay texts, with the ad entry of the ad server. */
    public static ObjectParsing<AppDataInfo> GetAppData(Context ctx) {
        ObjectParsing<AppDataInfo> result = GetJson(Url(ctx, Api(ctx), "GetAppData"), new TypeReference<ObjectParsing<AppDataInfo>>() {});
        // The ad request always runs, even when the first one failed. Its entry is attached only
        // when both answers parsed, the app data is present and the ad code is 0; otherwise the
        // app data is returned without it.
        ObjectParsing<AdInfo> ad = GetJson(Url(ctx, App(ctx).GetAdApi(ctx), "GetAdInfo"), new TypeReference<ObjectParsing<AdInfo>>() {});
        if (result != null && result.getData() != null && ad != null && ad.getCode() == 0)
            result.getData().setAdInfo(ad.getData());
        return result;
    }

    public static ObjectParsing<PayOrderInfo> CreatePayOrder(Context ctx, int payType, int money, int specialPayType, String pluspara) {
        // Numbers go through String.valueOf and pluspara is encoded by Url, which sends a null
        // pluspara as an empty value.
        return GetJson(Url(ctx, Api(ctx), "CreatePayOrder", "paytype", String.valueOf(payType), "money", String.valueOf(money),
                "specialpaytype", String.valueOf(specialPayType), "pluspara", pluspara), new TypeReference<ObjectParsing<PayOrderInfo>>() {});
    }

    public static ObjectParsing<String> UpdateOrderPrePayOn(Context ctx, String tradeno) {
        return GetJson(Url(ctx, Api(ctx), "UpdateOrderPrePayOn", "tradeno", tradeno), new TypeReference<ObjectParsing<String>>() {});
    }

    /** The order with its status: "0" unpaid, "1" paid. */
    public static ObjectParsing<PayOrderInfo> GetPayOrder(Context ctx, String tradeno) {
        return GetJson(Url(ctx, Api(ctx), "GetPayOrder", "tradeno", tradeno), new TypeReference<ObjectParsing<PayOrderInfo>>() {});
    }

    public static UserPayGiftInfo getUserPayGiftInfo(Context ctx, String bookid, String recommendPayType) {
        // A fresh UserPayGiftInfo is filled by its LoadElement from the XML answer; null means the
        // request or the load threw.
        return Load(Url(ctx, Api(ctx), "GetUserPayGiftInfo", "bookid", bookid, "recommendpaytype", recommendPayType), new UserPayGiftInfo());
    }

    public static UserPayGiftInfo UserRepeatPay(Context ctx, String notifyno, String pluspara, String recommendPayType) {
        return Load(Url(ctx, Api(ctx), "UserRepeatPay", "notifyno", notifyno, "pluspara", pluspara, "recommendpaytype", recommendPayType), new UserPayGiftInfo());
    }

    public static ActionResult UserGetChangDuSelectBook(Context ctx, String selectBookObjectId, String bookid) {
        try {
            SoapObject so = GetSoap(Url(ctx, Api(ctx), "UserGetChangDuSelectBook", "objectid", selectBookObjectId, "bookid", bookid));
            ActionResult result = new ActionResult();
            // The answer is read by property name. A missing Success gives "", and parseBoolean
            // turns that, or any text other than true in any letter case, into false.
            result.setSuccess(Boolean.parseBoolean(Str(so, "Success")));
            result.setErrorMsg(Str(so, "ErrorMsg"));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
