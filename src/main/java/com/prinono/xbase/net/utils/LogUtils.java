/*
 * Warning and error logging under the fixed tag "XBase", the same tag LogUtil's one-argument
 * method uses.
 */
package com.prinono.xbase.net.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "XBase";

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
