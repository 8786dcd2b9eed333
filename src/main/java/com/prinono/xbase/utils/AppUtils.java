/*
 * Reads this app's version name and code from the package manager of the application instance, and
 * hands an apk file to the system installer through a view intent. Every install overload builds
 * its intent in getInstallIntent; overloads without an authority use the fixed provider. Context
 * overloads start the installer in a new task, while Activity overloads start it for a result.
 */
package com.prinono.xbase.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.prinono.xbase.XBaseApplication;

import java.io.File;

/**
 * The version of this app and the system installer for a downloaded apk.
 */
public class AppUtils {

    private static final String APK_TYPE = "application/vnd.android.package-archive";
    /** The file provider that the manifest declares, for the overloads without an authority. */
    private static final String FILE_PROVIDER = "cn.forward.androids.fileprovider";

    public static String getAppVersionName() {
        PackageInfo info = getPackageInfo();
        // Gives an empty string instead of null when the package info or its version name is
        // missing.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        // -1 marks that the package info could not be read.
        return info == null ? -1 : info.versionCode;
    }

    private static PackageInfo getPackageInfo() {
        Context context = XBaseApplication.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Installs through the file provider of authority (Android 7+). */
    public static void installApp(String filePath, String authority) {
        installApp(XBaseApplication.getInstance(), filePath, authority);
    }

    public static void installApp(Context context, String filePath, String authority) {
        Intent intent = getInstallIntent(context, filePath, authority);
        // Needed because the context may be the application instance rather than an activity, and
        // starting an activity from such a context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void installApp(Context context, String filePath) {
        installApp(context, filePath, FILE_PROVIDER);
    }

    public static void installApp(Activity activity, String filePath, String authority, int requestCode) {
        // No new-task flag here, so the result can come back to this activity with requestCode.
        activity.startActivityForResult(getInstallIntent(activity, filePath, authority), requestCode);
    }

    public static void installApp(Activity activity, String filePath, int requestCode) {
        installApp(activity, filePath, FILE_PROVIDER, requestCode);
    }

    private static Intent getInstallIntent(Context context, String filePath, String authority) {
        File file = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        // A null authority, or any device before Android 7, falls back to a plain file uri.
        if (authority != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, authority, file);
            // Lets the installer read the content uri that the provider hands out.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, APK_TYPE);
        return intent;
    }
}
