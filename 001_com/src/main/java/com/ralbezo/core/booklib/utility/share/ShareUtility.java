package com.ralbezo.core.booklib.utility.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.utility.BitmapUtility;
import com.ralbezo.core.booklib.utility.Constant;
import com.ralbezo.core.booklib.utility.LeDuUtility;
import com.ralbezo.core.booklib.utility.StringUtility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import java.lang.ref.WeakReference;

public class ShareUtility {
    public static final String TAG = StringUtility.class.getName();
    public static void throughSdkShareWXFriends(final Activity context
            , final String shareTiele, final String shareContent
            , final String shareImage, final String jumpUrl
            , final int type) {
        String[] sharVals = shareWXReadyRx(context, shareImage);
        if (sharVals == null) {
            return;
        }
        final String shareAppId = sharVals[0];
        final String shareAppPackageName = sharVals[1];


        final String sharImage = sharVals[2];
        new AsyncTask<Object, Object, Bitmap>() {

            @Override
            protected void onPostExecute(Bitmap bm) {
                if (bm != null) {
                    shareWX(new WeakReference<Activity>(context), shareAppId, shareAppPackageName, shareTiele,
                            shareContent, jumpUrl, type, bm);
                }
            }

            @Override
            protected Bitmap doInBackground(Object... params) {
                if (StringUtility.isNullOrEmpty(shareImage)) {
                    return BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                } else {
                    return BitmapUtility.GetBitmapByUrl(sharImage);
                }
            }
        }.execute();

    }

    public static String[] shareWXReadyRx(Context context,String img) {
        String[] resault = new String[3];
        if (LeDuUtility.isAppInstalled(context, Constant.WEIXINAPPPACKAGEQQ)) {
            Log.e(TAG, "安装了QQ");
            resault[0] = Constant.WEIXINAPPKEYQQ;
            resault[1] = Constant.WEIXINAPPPACKAGEQQ;
            resault[2] = img;
            return resault;
        } else if (LeDuUtility.isAppInstalled(context, Constant.WEIXINAPPPACKAGEUC)) {
            Log.e(TAG, "安装了uc");
            resault[0] = Constant.WEIXINAPPKEYUC;
            resault[1] = Constant.WEIXINAPPPACKAGEUC;
            resault[2] = img;
            return resault;
        } else if (LeDuUtility.isAppInstalled(context, Constant.WEIXINAPPPACKAGEQQBROWSER)) {
            resault[0] = Constant.WEIXINAPPKEYQQBROWSER;
            resault[1] = Constant.WEIXINAPPPACKAGEQQBROWSER;
            resault[2] = img;
            Log.e(TAG, "安装了qqBrowser");
            return resault;
        } else if (LeDuUtility.isAppInstalled(context, Constant.WEIXINAPPPACKAGENEWSTODAY)) {
            resault[0] = Constant.WEIXINAPPKEYNEWSTODAY;
            resault[1] = Constant.WEIXINAPPPACKAGENEWSTODAY;
            resault[2] = img;
            Log.e(TAG, "安装了今日头条");
            return resault;
        } else if (LeDuUtility.isAppInstalled(context, Constant.WEIXINAPPPACKAGEBAIDU)) {
            resault[0] = Constant.WEIXINAPPKEYBAIDU;
            resault[1] = Constant.WEIXINAPPPACKAGEBAIDU;
            resault[2] = img;
            Log.e(TAG, "安装了百度");
            return resault;
        } else if (LeDuUtility.isAppInstalled(context, Constant.WEIXINAPPPACKAGESINA)) {
            resault[0] = Constant.WEIXINAPPKEYSINA;
            resault[1] = Constant.WEIXINAPPPACKAGESINA;
            resault[2] = img;
            Log.e(TAG, "安装了sina");
            return resault;
        }
        else {
            return null;
        }
    }

    public static void shareWX(WeakReference<Activity> reference, String key, String shareAppPackageName, String shareTiele, String shareContent, String shareurl, int type, Bitmap bm) {
        Log.e(TAG, "shareWX_______");
        Bitmap thumb = Bitmap.createScaledBitmap(bm, 150, 150, true);
        if (bm != null)
            bm.recycle();
        WXWebpageObject wxObj = new WXWebpageObject();
        wxObj.webpageUrl = shareurl;
        WXMediaMessage wxMM = new WXMediaMessage(wxObj);
        wxMM.title = shareTiele;
        wxMM.description = shareContent;
        wxMM.thumbData = BitmapUtility.bmpToByteArray(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = System.currentTimeMillis() + "";
        req.message = wxMM;
        req.scene = type;
        WxShare.sendReq(reference, req, key, shareAppPackageName);
    }

}
