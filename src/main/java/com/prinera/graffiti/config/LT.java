/*
 * Static logging helpers that send each message to Android's Log under one of two fixed tags: the
 * R_ methods use TAG_REQUEST and the C_ methods use TAG_COMMON, each at the verbose, debug, info,
 * warn and error levels.
 */
package com.prinera.graffiti.config;

import android.util.Log;

public class LT {

    private static final String TAG_COMMON = "[TAG-通用]";
    private static final String TAG_REQUEST = "[TAG-请求]";

    public static void R_v(String msg) {
        Log.v(TAG_REQUEST, getMsg(msg));
    }

    public static void R_d(String msg) {
        Log.d(TAG_REQUEST, getMsg(msg));
    }

    public static void R_i(String msg) {
        Log.i(TAG_REQUEST, getMsg(msg));
    }

    public static void R_w(String msg) {
        Log.w(TAG_REQUEST, getMsg(msg));
    }

    public static void R_e(String msg) {
        Log.e(TAG_REQUEST, getMsg(msg));
    }

    public static void C_v(String msg) {
        Log.v(TAG_COMMON, getMsg(msg));
    }

    public static void C_d(String msg) {
        Log.d(TAG_COMMON, getMsg(msg));
    }

    public static void C_i(String msg) {
        Log.i(TAG_COMMON, getMsg(msg));
    }

    public static void C_w(String msg) {
        Log.w(TAG_COMMON, getMsg(msg));
    }

    public static void C_e(String msg) {
        Log.e(TAG_COMMON, getMsg(msg));
    }


    private static String getMsg(String msg) {
        StringBuilder sb = new StringBuilder();
        // Concatenating with "" turns a null msg into the text "null", so the Log calls get a
        // non-null message string.
        sb.append("" + msg);
        return sb.toString();
    }

}
