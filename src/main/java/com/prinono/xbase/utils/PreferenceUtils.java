/*
 * Per-file key/value storage in private SharedPreferences. Every call fetches the named file
 * again, and the system caches these per name.
 */
package com.prinono.xbase.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept on the device, by file and key.
 */
public class PreferenceUtils {

    private static SharedPreferences get(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * apply writes to disk in the background, but later reads through the same file see the value
     * at once.
     */
    public static void setPreference(Context context, String file, String key, boolean value) {
        get(context, file).edit().putBoolean(key, value).apply();
    }

    public static void setPreference(Context context, String file, String key, String value) {
        get(context, file).edit().putString(key, value).apply();
    }

    public static boolean getBooleanPreference(Context context, String file, String key) {
        // An unset key reads as false, which cannot be told apart from a stored false.
        return get(context, file).getBoolean(key, false);
    }

    public static String getStringPreference(Context context, String file, String key) {
        // An unset key gives null.
        return get(context, file).getString(key, null);
    }

    /**
     * Removes every key in the file.
     */
    public static void clear(Context context, String file) {
        get(context, file).edit().clear().apply();
    }
}
