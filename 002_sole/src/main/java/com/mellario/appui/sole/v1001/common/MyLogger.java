/*
 * Thin wrapper that keeps one tag per instance and passes info and error messages to
 * android.util.Log at those levels; getLogger builds a new instance on every call.
 */
package com.mellario.appui.sole.v1001.common;

import android.util.Log;

public class MyLogger {
    private final String tag;

    private MyLogger(String tag) {
        this.tag = tag;
    }

    public static MyLogger getLogger(String tag) {
        return new MyLogger(tag);
    }

    public void info(String msg) {
        Log.i(tag, msg);
    }

    public void error(String msg) {
        Log.e(tag, msg);
    }
}
