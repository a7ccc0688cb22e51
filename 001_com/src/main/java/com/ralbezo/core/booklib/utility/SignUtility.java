/*
 * Checks a web page's token against an MD5 computed from the app's key and secret plus the given
 * timestamp.
 */
package com.ralbezo.core.booklib.utility;

import android.content.Context;

import com.ralbezo.core.booklib.base.CustumApplication;

import java.security.MessageDigest;

public class SignUtility {
    /** A page's token is the lowercase hex MD5 of appkey + appsecret + timestamp. */
    public static boolean CheckUserWebUrl(Context ctx, String token, String timestamp) {
        CustumApplication app = (CustumApplication) ctx.getApplicationContext();
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(
                    (app.GetWWYAppKey(ctx) + app.GetWWYAppSecret(ctx) + timestamp).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            // Each byte gives two lowercase hex digits, so 16 bytes make 32 characters; the
            // compare is case-sensitive, so an uppercase token fails.
            for (byte b : d)
                sb.append(String.format("%02x", b));
            return sb.toString().equals(token);
        } catch (Exception e) {
            // A null token simply does not match; any exception also gives false.
            return false;
        }
    }
}
