/*
 * Reads a string from the private "settings" preferences file and returns the default when the key
 * is absent.
 */
package com.ralbezo.core.booklib.utility.cache;

import android.content.Context;

/** App settings kept in SharedPreferences. */
public class SettingHelper {
    public static String GetSettingValue(Context ctx, String key, String defaultValue) {
        return ctx.getSharedPreferences("settings", Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
