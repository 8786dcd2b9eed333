package com.prinono.xbase.utils;

import android.content.Context;

import com.prinono.xbase.XBaseApplication;

/**
 * 全局 Context
 */
public class Utils {

    private static Context sContext;

    /**
     * Keeps the application context. Without it, getContext() gives the running XBaseApplication.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        if (sContext == null) {
            sContext = XBaseApplication.getInstance();
        }
        return sContext;
    }
}
