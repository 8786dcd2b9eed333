/*
 * Fetches colours, strings and drawables through the stored application. XBaseApplication.onCreate
 * must have run first, or getInstance returns null and these calls fail.
 */
package com.prinono.xbase.utils;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.prinono.xbase.XBaseApplication;

/**
 * Resources read through the running application.
 */
public class ResourceUtil {

    public static int getColors(int id) {
        // The application context resolves theme attributes against the application's theme, not
        // an activity's.
        return ContextCompat.getColor(XBaseApplication.getInstance(), id);
    }

    public static String getString(int id) {
        return XBaseApplication.getInstance().getString(id);
    }

    public static Drawable getDrawables(int id) {
        return ContextCompat.getDrawable(XBaseApplication.getInstance(), id);
    }
}
