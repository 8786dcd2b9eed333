package com.prinono.xbase.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.prinono.xbase.XBaseApplication;

import java.io.File;
import java.util.regex.Pattern;

/**
 * System helpers: phone numbers, folders, clicks, touches, installed packages, cache size.
 */
public class SysUtils {

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final long FAST_CLICK_MILLIS = 500;
    private static long lastClickTime;
    private static Object clickApp;

    /** A mainland mobile number: 11 digits starting with 13 to 19. */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /** 138****0000 */
    public static String changPhoneNumber(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** Creates the folder when it is missing and gives its path back. */
    public static String checkDirPath(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dirPath;
    }

    /** True for a click that comes too soon after the one before in this run of the app. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = clickApp == XBaseApplication.getInstance() && now - lastClickTime < FAST_CLICK_MILLIS;
        clickApp = XBaseApplication.getInstance();
        lastClickTime = now;
        return fast;
    }

    /** True when the touch is outside the edit text that has the keyboard. */
    public static boolean isShouldHideInput(View view, MotionEvent event) {
        if (!(view instanceof EditText)) {
            return false;
        }
        return !isTouchPointInView(view, (int) event.getRawX(), (int) event.getRawY());
    }

    public static boolean isTouchPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return x >= location[0] && x <= location[0] + view.getMeasuredWidth()
                && y >= location[1] && y <= location[1] + view.getMeasuredHeight();
    }

    public static boolean checkPackage(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The version name of this app. */
    public static String getVersionName(Context context) {
        return AppUtils.getAppVersionName();
    }

    /** The size of the app's caches, e.g. "1.5MB". */
    public static String getCache(Context context) {
        long size = size(context.getCacheDir()) + size(context.getExternalCacheDir());
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format("%.1fKB", size / 1024.0);
        }
        return String.format("%.1fMB", size / 1024.0 / 1024.0);
    }

    private static long size(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += size(child);
            }
        }
        return size;
    }
}
