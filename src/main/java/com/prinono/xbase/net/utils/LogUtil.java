/*
 * Thin wrappers over android.util.Log. The one-argument form uses the fixed tag "XBase"; the
 * others take a tag from the caller.
 */
package com.prinono.xbase.net.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "XBase";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
