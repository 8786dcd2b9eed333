// Stands in for cn.forward.androids.utils.LogUtil (androids library, not served here): logcat.
package cn.forward.androids.utils;

import android.util.Log;

public class LogUtil {

    private LogUtil() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
