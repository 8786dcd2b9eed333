/*
 * Reads the device maker and the system bar heights, in pixels, from framework resources.
 */
package com.prinono.xbase.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

/**
 * Device facts used to size bottom pops.
 */
public class PhoneMode {

    public static boolean isXiaoMi() {
        // The comparison ignores case and fails safely when MANUFACTURER is null.
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimen(context, "navigation_bar_height");
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimen(context, "status_bar_height");
    }

    private static int getSystemDimen(Context context, String name) {
        Resources res = context.getResources();
        // getIdentifier returns 0 when the framework has no dimen of that name, so 0 pixels is
        // returned instead of throwing.
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
