/*
 * Reads and writes a few app flags and the splash poster in a private SharedPreferences file. The
 * poster is stored as one fastjson string and parsed back into SplashInfo. Each getInstance call
 * makes a light wrapper over the same preferences.
 */
package com.ralbezo.core.booklib.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.ralbezo.core.booklib.entity.SplashInfo;

/**
 * Small local settings kept in SharedPreferences; the splash poster is kept as JSON.
 */
public class LocalData {
    private SharedPreferences sp;

    private LocalData(Context ctx) {
        sp = ctx.getApplicationContext().getSharedPreferences("localdata", Context.MODE_PRIVATE);
    }

    // The preferences object is cached by the platform, so a light new wrapper per call is enough.
    public static LocalData getInstance(Context ctx) {
        return new LocalData(ctx);
    }

    public boolean getbookshelffirst(boolean isSingleBook) {
        // When no value is stored, the caller's isSingleBook is returned as the default.
        return sp.getBoolean("bookshelffirst", isSingleBook);
    }

    public boolean getIsFirstOpen() {
        // Stays true until setIsFirstOpen(false) has been saved.
        return sp.getBoolean("isfirstopen", true);
    }

    public void setIsFirstOpen(boolean isfirstopen) {
        // apply writes to disk in the background, and later reads in this process already see the
        // new value.
        sp.edit().putBoolean("isfirstopen", isfirstopen).apply();
    }

    public SplashInfo GetSplashInfo() {
        String json = sp.getString("splashinfo", null);
        // Null when no poster has ever been saved.
        return json == null ? null : JSON.parseObject(json, SplashInfo.class);
    }

    public void SetSplashInfo(SplashInfo info) {
        sp.edit().putString("splashinfo", JSON.toJSONString(info)).apply();
    }

    public boolean GetHasCreateShortCut(Context ctx) {
        return sp.getBoolean("hascreateshortcut", false);
    }

    public void SetHasCreateShortCut(Context ctx) {
        // Only ever stores true; nothing here clears the flag.
        sp.edit().putBoolean("hascreateshortcut", true).apply();
    }
}
