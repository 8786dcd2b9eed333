/*
 * Stores and reads single values in the fixed file "share_data", choosing the typed
 * SharedPreferences call from the runtime class of the value or of the default.
 */
package com.prinono.xbase.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置：按值的类型存取
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "share_data";

    /**
     * Stores a String, Integer, Boolean, Float or Long (anything else as its toString()).
     */
    public static void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Strings, null and any other type land here as text: null becomes the string "null",
            // and a Double 1.5 becomes "1.5".
            editor.putString(key, String.valueOf(object));
        }
        editor.apply();
    }

    /**
     * Reads the value as the type of defaultObject, which is returned when nothing is stored.
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        // The default decides which getter runs, so it must have the same type the value was
        // stored with. Example: after setParam(ctx, "n", 5), getParam(ctx, "n", 0) returns 5,
        // while getParam(ctx, "n", "0") throws ClassCastException because "n" holds an int.
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null default reads the key as a String with null as the fallback; any other default is
        // turned into its text first.
        return sp.getString(key, defaultObject == null ? null : String.valueOf(defaultObject));
    }
}
