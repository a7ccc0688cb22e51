/*
 * Passes an error-level message straight to the Android log.
 */
package com.ralbezo.core.booklib.utility;

import android.util.Log;

public class LogUtility {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
