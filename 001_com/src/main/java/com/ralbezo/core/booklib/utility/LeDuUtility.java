/*
 * Static helpers for parsing parameter strings with defaults, reading device and package state,
 * starting an APK install, and converting units and characters. Each method stands alone and none
 * keeps state. Only getMediaCode depends on the application being a CustumApplication.
 */
package com.ralbezo.core.booklib.utility;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.StrictMode;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ralbezo.core.booklib.base.CustumApplication;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;
import java.util.regex.Pattern;

/** App helpers; also holds what the old com.evteno.utility.LeDuUtil did. */
public class LeDuUtility {
    /**
     * The operators getMobileOperater can report; Unknown covers every SIM that matches no
     * pattern.
     */
    public enum MobileOperater { ChinaMobile, ChinaUnicom, ChinaTelecom, Unknown }

    public static String getMediaCode(Context ctx) {
        // Throws ClassCastException if the application is not a CustumApplication.
        return ((CustumApplication) ctx.getApplicationContext()).GetMediaCode(ctx);
    }

    /** From the SIM's MCC+MNC. */
    public static MobileOperater getMobileOperater(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // An empty operator string, as with no SIM, matches no pattern and gives Unknown.
        String op = tm == null ? null : tm.getSimOperator();
        if (op == null)
            return MobileOperater.Unknown;
        // String.matches needs the whole string to match, so a longer code that only begins with
        // one listed here falls to Unknown.
        if (op.matches("4600[0247]|46008"))
            return MobileOperater.ChinaMobile;
        if (op.matches("4600[169]"))
            return MobileOperater.ChinaUnicom;
        if (op.matches("4600[35]|46011"))
            return MobileOperater.ChinaTelecom;
        return MobileOperater.Unknown;
    }

    /** "a=1&b=2" to {a:1, b:2}. */
    public static HashMap<String, String> GetPara(String s, String separator) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (s == null)
            return map;
        // Pattern.quote makes the separator literal, so "|" or "." split as plain text; a null
        // separator throws.
        for (String kv : s.split(Pattern.quote(separator))) {
            int i = kv.indexOf('=');
            // A part without "=", or one that starts with it, is skipped. A value keeps any later
            // "=" (x=a=b maps x to "a=b"), and a repeated key keeps its last value.
            if (i > 0)
                map.put(kv.substring(0, i), kv.substring(i + 1));
        }
        return map;
    }

    public static String GetParaValue(HashMap<String, String> paras, String key, String defaultValue) {
        String v = paras.get(key);
        return v == null ? defaultValue : v;
    }

    public static int GetParaValue(HashMap<String, String> paras, String key, int defaultValue) {
        try {
            // A missing key passes null, which throws and returns the default, as does a
            // non-number such as "1.5".
            return Integer.parseInt(paras.get(key));
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** At most length characters from start. */
    public static String GetSubString(String s, int start, int length) {
        // A length past the end is clipped, e.g. ("abcdef", 2, 10) gives "cdef"; a negative start,
        // or one past the end, throws.
        return s.substring(start, Math.min(s.length(), start + length));
    }

    public static void installApk(Context ctx, String filePath) {
        // A file:// Uri leaves the app; an empty VM policy lifts the FileUriExposed check.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    /** The installed package's info, or null. */
    public static PackageInfo getApkInfoByPackageName(Context ctx, String packageName) {
        try {
            // Flags 0 ask for the basic package info; a package that is not installed throws
            // NameNotFoundException, which is returned as null.
            return ctx.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** "true"/"1" or "false"/"0" (any case); otherwise the default. */
    public static boolean getBoolValue(String s, boolean defaultValue) {
        // "1" and "0" must match exactly, so " 1" or null gives the default.
        if ("true".equalsIgnoreCase(s) || "1".equals(s))
            return true;
        if ("false".equalsIgnoreCase(s) || "0".equals(s))
            return false;
        return defaultValue;
    }

    /** Whether this app's process is in the foreground. */
    public static boolean isRunningForeground(Context ctx) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
            // Only the process named exactly like the package counts, and the first match decides
            // the result.
            if (p.processName.equals(ctx.getPackageName()))
                return p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        }
        return false;
    }

    public static int px2dip(Context ctx, int px) {
        // Rounds to the nearest value: 75 px at density 2 is 37.5 + 0.5, which gives 38 dip.
        return (int) (px / ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String getUniqueString() {
        // A random UUID with the dashes removed, always 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Logs a screen event (no analytics service). */
    public static void ReportActivityLog(Context ctx, String event, String para) {
        // Written at info level as the event and para separated by a space.
        Log.i("ActivityLog", event + " " + para);
    }

    /** Full-width characters to half-width. */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // Two fixed cases: char 12288 becomes a space, and a char in 65281..65374 is shifted
            // down by 65248, e.g. 65281 becomes 33; all other chars stay unchanged.
            if (c[i] == 12288)
                c[i] = ' ';
            else if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }
}
