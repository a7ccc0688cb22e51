/*
 * Shares a web page link to WeChat using the app id and package paired with the first of several
 * known apps found installed on the device. throughSdkShareWXFriends gets that id, package and
 * image URL from shareWXReadyRx, then loads a bitmap on a background thread: the launcher icon
 * when no image is given, otherwise the image at the URL. On the main thread shareWX scales it to
 * a 150x150 thumbnail, wraps the link, title and text in a WXWebpageObject message and sends it
 * through WxShare. If no listed app is installed, or the bitmap comes back null, nothing is shared
 * and the caller is not told.
 */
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
    /**
     * type is passed through unchanged as the request's scene; the activity is held by the task
     * until it finishes and is only wrapped in a WeakReference when handed to shareWX.
     */
    public static void throughSdkShareWXFriends(final Activity context
            , final String shareTitle, final String shareContent
            , final String shareImage, final String jumpUrl
            , final int type) {
        String[] shareValues = shareWXReadyRx(context, shareImage);
        // A null result means none of the listed packages is installed, so the share silently
        // stops here.
        if (shareValues == null) {
            return;
        }
        final String shareAppId = shareValues[0];
        final String shareAppPackageName = shareValues[1];


        final String imageUrl = shareValues[2];
        new AsyncTask<Object, Object, Bitmap>() {

            @Override
            protected void onPostExecute(Bitmap bm) {
                // A null bitmap, for example when the image URL cannot be loaded, ends the share
                // without a message.
                if (bm != null) {
                    shareWX(new WeakReference<Activity>(context), shareAppId, shareAppPackageName, shareTitle,
                            shareContent, jumpUrl, type, bm);
                }
            }

            @Override
            protected Bitmap doInBackground(Object... params) {
                // An empty or null image string falls back to the launcher icon, so a share
                // without an image still gets a thumbnail.
                if (StringUtility.isNullOrEmpty(shareImage)) {
                    return BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                } else {
                    return BitmapUtility.GetBitmapByUrl(imageUrl);
                }
            }
        }.execute();

    }

    /**
     * Packages are checked in a fixed order (…QQ, …UC, …QQBROWSER, …NEWSTODAY, …BAIDU, …SINA), and
     * the first one installed wins; the array holds [0] app key, [1] package name, [2] the img
     * argument unchanged.
     */
    public static String[] shareWXReadyRx(Context context,String img) {
        String[] result = new String[3];
        if (LeDuUtility.isAppInstalled(context, Constant.WEIXINAPPPACKAGEQQ)) {
            Log.e(TAG, "安装了QQ");
            result[0] = Constant.WEIXINAPPKEYQQ;
            result[1] = Constant.WEIXINAPPPACKAGEQQ;
            result[2] = img;
            return result;
        } else if (LeDuUtility.isAppInstalled(context, Constant.WEIXINAPPPACKAGEUC)) {
            Log.e(TAG, "安装了uc");
            result[0] = Constant.WEIXINAPPKEYUC;
            result[1] = Constant.WEIXINAPPPACKAGEUC;
            result[2] = img;
            return result;
        } else if (LeDuUtility.isAppInstalled(context, Constant.WEIXINAPPPACKAGEQQBROWSER)) {
            result[0] = Constant.WEIXINAPPKEYQQBROWSER;
            result[1] = Constant.WEIXINAPPPACKAGEQQBROWSER;
            result[2] = img;
            Log.e(TAG, "安装了qqBrowser");
            return result;
        } else if (LeDuUtility.isAppInstalled(context, Constant.WEIXINAPPPACKAGENEWSTODAY)) {
            result[0] = Constant.WEIXINAPPKEYNEWSTODAY;
            result[1] = Constant.WEIXINAPPPACKAGENEWSTODAY;
            result[2] = img;
            Log.e(TAG, "安装了今日头条");
            return result;
        } else if (LeDuUtility.isAppInstalled(context, Constant.WEIXINAPPPACKAGEBAIDU)) {
            result[0] = Constant.WEIXINAPPKEYBAIDU;
            result[1] = Constant.WEIXINAPPPACKAGEBAIDU;
            result[2] = img;
            Log.e(TAG, "安装了百度");
            return result;
        } else if (LeDuUtility.isAppInstalled(context, Constant.WEIXINAPPPACKAGESINA)) {
            result[0] = Constant.WEIXINAPPKEYSINA;
            result[1] = Constant.WEIXINAPPPACKAGESINA;
            result[2] = img;
            Log.e(TAG, "安装了sina");
            return result;
        }
        else {
            return null;
        }
    }

    public static void shareWX(WeakReference<Activity> reference, String key, String shareAppPackageName, String shareTitle, String shareContent, String shareurl, int type, Bitmap bm) {
        Log.e(TAG, "shareWX_______");
        // The thumbnail is always 150x150 whatever the source aspect ratio; the source bm is
        // recycled right after scaling, so the caller must not reuse it.
        Bitmap thumb = Bitmap.createScaledBitmap(bm, 150, 150, true);
        if (bm != null)
            bm.recycle();
        WXWebpageObject wxObj = new WXWebpageObject();
        wxObj.webpageUrl = shareurl;
        WXMediaMessage wxMM = new WXMediaMessage(wxObj);
        wxMM.title = shareTitle;
        wxMM.description = shareContent;
        wxMM.thumbData = BitmapUtility.bmpToByteArray(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds, as text, tags the request's transaction.
        req.transaction = System.currentTimeMillis() + "";
        req.message = wxMM;
        req.scene = type;
        WxShare.sendReq(reference, req, key, shareAppPackageName);
    }

}
