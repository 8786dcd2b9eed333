/*
 * Hands out the application instance as a Context for code that holds none.
 */
package com.prinono.xbase.utils;

import android.content.Context;

import com.prinono.xbase.XBaseApplication;

/**
 * 全局 Context
 */
public class Utils {

    public static Context getContext() {
        return XBaseApplication.getInstance();
    }
}
