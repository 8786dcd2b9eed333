/*
 * Runs an in-app update: showConfirmUpdateDialog shows current and offered versions, then either
 * downloads the APK through AppUpgradeService or reuses a previously downloaded one. A bound
 * download reports progress into the dialog or to an ApkDownloadListener. On finish it saves the
 * APK path and version code in the "update_apk_info" preferences and starts installation with
 * handling per API level. From Android 8.0 it first asks for the unknown-sources permission. The
 * host must call updateVersionInfo before a download finishes and forward onActivityResult so that
 * installation resumes after the settings screen.
 */
package com.prinera.graffiti.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prinera.graffiti.BaseApplication;
import com.prinera.graffiti.R;
import com.prinera.graffiti.config.LT;
import com.prinera.graffiti.utils.DialogUtils;
import com.prinono.xbase.net.utils.LogUtil;
import com.prinono.xbase.utils.AppUtils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * app 更新
 */
public class AppDownloadManager {
    public static final int APPUPGRADE_REQUESTCODE = 0;
    /**
     * Cast to Activity for binding and startActivityForResult, so it must be an Activity whenever
     * those paths run.
     */
    private Context context;

    /**
     * When set, it takes progress and finish callbacks in place of the dialog's own progress text
     * and dismissal.
     */
    private ApkDownloadListener apkDownloadListener;

    private Button update;
    private Dialog updateDialog;
    /**
     * True only while the binding made in downApkDisplayed is live; checked so unbindService runs
     * once per binding.
     */
    private boolean isBindService;
    private TextView currentSize, totalSize;

    /**
     * Gives the offered version name and update text, and the version code compared with and saved
     * alongside the downloaded APK.
     */
    private VersionInfo versionInfo;

    private FrameLayout updateController;
    private LinearLayout progressController;
    private ProgressBar updateProgressBar;

    /**
     * Filled in onFinished on API 26+ so installApkOnOsO can run again with the same file after
     * the permission screen returns.
     */
    private String apkPath = "";


    private AppDownloadManager(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new instance, so the same object must be kept for showing the dialog and
     * for onActivityResult, since the dialog views and binding live in it.
     */
    public static AppDownloadManager getInstance(Context context) {
        return new AppDownloadManager(context);
    }

    public void setApkDownloadListener(ApkDownloadListener apkDownloadListener) {
        this.apkDownloadListener = apkDownloadListener;
    }

    public void updateVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    /**
     * Reached from onFinished on API 26+ and again from onActivityResult; it installs apkPath only
     * once the app may request package installs, otherwise it asks the user to go to settings.
     */
    private void installApkOnOsO() {
        // 适配 Android 8.0 的安装权限检查
        if (!context.getPackageManager().canRequestPackageInstalls()) {
            DialogUtils.showAlert(context, "", "安装应用需要打开未知来源权限，请去设置中开启权限",
                    "去设置", (di, i) -> {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startInstallPermissionSettingActivity();
                        }
                        di.dismiss();
                    }, "取消", (di, i) -> {
                        Toast.makeText(context, "未开启未知来源权限, 无法安装", Toast.LENGTH_SHORT).show();
                        di.dismiss();
                    });
        } else {
            AppUtils.installApp(apkPath, "cn.forward.androids" + ".fileprovider");
        }
    }


    /**
     * 开启安装未知来源权限
     */
    private void startInstallPermissionSettingActivity() {
        // Opens this app's unknown-sources settings page; request code 10086 sends the result back
        // to installApkOnOsO.
        Uri packageURI = Uri.parse("package:" + context.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        ((Activity) context).startActivityForResult(intent, 10086);
    }

    /**
     * 开启安装未知来源权限
     * app更新
     */
    private void startInstallPermissionSettingActivity2() {
        // Same settings page, but request code 20086 routes the result to installLocalApk for the
        // saved APK.
        Uri packageURI = Uri.parse("package:" + context.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        ((Activity) context).startActivityForResult(intent, 20086);
    }

    /**
     * Both 10086 branches retry installApkOnOsO whatever resultCode is, so pressing back still
     * re-checks the permission and prompts again if it is still off; other request codes are
     * ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 10086 && resultCode == Activity.RESULT_OK) {
            installApkOnOsO();
        } else if (requestCode == 10086) {
            installApkOnOsO();
        } else if (requestCode == 20086) {
            installLocalApk();
        }
    }

    /**
     * Starts the service without binding, so no progress or finish callbacks reach this class;
     * only onStart is reported.
     */
    public void downApkImplicit(String url) {
        if (apkDownloadListener != null) {
            apkDownloadListener.onStart();
        }

        Intent intent = new Intent(context, AppUpgradeService.class);
        intent.putExtra("download_url", url);
        context.startService(intent);
    }

    /**
     * Needs showConfirmUpdateDialog to have run first, since it swaps that dialog's buttons for
     * the progress area.
     */
    private void downApkDisplayed(String url) {
        if (apkDownloadListener != null) {
            apkDownloadListener.onStart();
        }

        updateController.setVisibility(View.INVISIBLE);
        progressController.setVisibility(View.VISIBLE);


        Intent intent = new Intent(context, AppUpgradeService.class);
        intent.putExtra("download_url", url);
        // BIND_AUTO_CREATE creates the service if needed; conn then attaches the download listener
        // once the binder arrives.
        isBindService = ((Activity) context).bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    private void hideUpdateDialog() {
        this.updateDialog.dismiss();
    }

    /**
     * Builds a fresh dialog each call and picks which update button to show from isLastedVersion.
     */
    public void showConfirmUpdateDialog(final String url) {
        updateDialog = new Dialog(context, R.style.CommonDialog);
        updateDialog.setContentView(R.layout.dialog_update);
        // Back cannot close the dialog; only the cancel button or the end of a download dismisses
        // it.
        updateDialog.setCancelable(false);
        View view = updateDialog.getWindow().getDecorView();
        TextView oldVersion = view.findViewById(R.id.old_version);
        TextView newVersion = view.findViewById(R.id.new_version);
        TextView updateInfo = view.findViewById(R.id.update_info);
        updateController = view.findViewById(R.id.update_controller);
        progressController = view.findViewById(R.id.progress_controller);
        currentSize = view.findViewById(R.id.currentSize);
        totalSize = view.findViewById(R.id.totalSize);
        // Shows the installed version with a "v_" prefix, e.g. "v_1.2.0".
        oldVersion.setText(String.format("v_%s", AppUtils.getAppVersionName()));

        // With no versionInfo the new-version and update-text views keep their layout defaults.
        if (versionInfo != null) {
            newVersion.setText(String.format("v_%s", versionInfo.getVersionName()));
            updateInfo.setText(versionInfo.getUpdateContent());
        }
        Button cancel = view.findViewById(R.id.cancel);
        update = view.findViewById(R.id.update);

        Button updateWithoutFlux = view.findViewById(R.id.update_without_flux);

        // 本地已有最新安装包时显示免流量更新按钮。
        updateController.setVisibility(View.VISIBLE);
        // isLastedVersion also removes stale saved APK entries when it returns false.
        if (isLastedVersion()) {
            updateWithoutFlux.setVisibility(View.VISIBLE);
            update.setVisibility(View.GONE);
        } else {
            updateWithoutFlux.setVisibility(View.GONE);
            update.setVisibility(View.VISIBLE);
        }

        progressController.setVisibility(View.INVISIBLE);
        updateDialog.show();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
            }
        });
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downApkDisplayed(url);
            }
        });

        updateWithoutFlux.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again at click time because the saved file may have gone since the
                // dialog opened; then it downloads instead.
                if (isLastedVersion()) {
                    installLocalApk();
                } else {
                    downApkDisplayed(url);
                }
            }
        });
    }

    /**
     * Plain holder filled by the caller; versionCode decides whether a saved APK is recent enough
     * and is saved after a download.
     */
    public static class VersionInfo {
        private int versionCode;
        private String versionName;
        private String updateContent;

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getUpdateContent() {
            return updateContent;
        }

        public void setUpdateContent(String updateContent) {
            this.updateContent = updateContent;
        }
    }

    /**
     * On connect it registers a listener on the service; each event goes to apkDownloadListener if
     * set, else to the dialog.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            AppUpgradeService.DownloadBinder binder = (AppUpgradeService.DownloadBinder) iBinder;
            AppUpgradeService service = binder.getService();
            //设置在service里监听下载，在interface里监听activity ui回调
            service.setDownLoadListener(new AppUpgradeService.DownLoadListener() {
                @Override
                public void onProgress(float loaded, float total) {
                    LT.R_e("下载进度：" + loaded);
                    LogUtil.i("MainFirstActivity", "下载进度：" + loaded);
                    if (apkDownloadListener != null) {
                        // The service reports (loaded, total) but ApkDownloadListener takes
                        // (total, loaded), hence the swapped order.
                        apkDownloadListener.onProgress(total, loaded);
                    } else {
                        updateProgress(total, loaded);
                    }
                }

                @Override
                public void onFinished(String filepath) {
                    // Saves the path with versionInfo's code so a later dialog can offer the local
                    // install; versionInfo must be set by now.
                    saveApkInfo(filepath, versionInfo.getVersionCode());
                    // The flag keeps unbindService from being called twice, which Android rejects
                    // for a connection no longer registered.
                    if (isBindService) {
                        context.unbindService(conn);
                        isBindService = false;
                    }
                    if (apkDownloadListener != null) {
                        apkDownloadListener.onFinished();
                    } else {
                        hideUpdateDialog();
                    }
                    // API 26+ goes through the permission check; 24 and 25 use the FileProvider
                    // authority; 23 uses the Activity overload with request code 0; below 23
                    // passes only the file path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        apkPath = filepath;
                        installApkOnOsO();
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        AppUtils.installApp(filepath, "cn.forward.androids"
                        + ".fileprovider");
                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                        AppUtils.installApp((Activity) context, filepath, "cn.forward.androids"
                                + ".fileprovider", 0);
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        AppUtils.installApp((Activity) context, filepath, 0);
                    }
                }

                @Override
                public void onFailed() {
                    // Uses the application instance, so the toast does not depend on the Activity.
                    Toast.makeText(BaseApplication.getInstance(), "下载失败", Toast.LENGTH_SHORT).show();
                    if (isBindService) {
                        context.unbindService(conn);
                        isBindService = false;
                    }
                    if (apkDownloadListener != null) {
                        apkDownloadListener.onFinished();
                    } else {
                        hideUpdateDialog();
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    /**
     * onFinished is called after both a finished and a failed download; progress arguments come as
     * (total, loaded).
     */
    public interface ApkDownloadListener {
        void onProgress(float total, float loaded);

        void onStart();

        void onFinished();
    }

    /**
     * Converts bytes to MB by dividing twice by 1024 with two decimals: 5242880 becomes "5.00",
     * while 524288 becomes ".50" because the pattern has no integer digit.
     */
    private void updateProgress(float total, float loaded){
        DecimalFormat df = new DecimalFormat(".00");
        currentSize.setText(String.format("已下载%sM", df.format(loaded / 1024 / 1024)));
        totalSize.setText(String.format("总大小%sM", df.format(total / 1024 / 1024)));
    }

    /**
     * apply writes to disk in the background, but the values can be read from the preferences at
     * once.
     */
    private void saveApkInfo(String path, int versionCode) {
        SharedPreferences preferences = context.getSharedPreferences("update_apk_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("apk_path", path);
        editor.putInt("version_code", versionCode);
        editor.apply();
    }

    private void clearApkInfo() {
        SharedPreferences preferences = context.getSharedPreferences("update_apk_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("apk_path");
        editor.remove("version_code");
        editor.apply();
    }

    /**
     * True only if a path is saved, its code is nonzero, the file exists and the saved code is at
     * least versionInfo's; saved 12 against offered 12 is true, against 13 false, and then the
     * entries are cleared.
     */
    private boolean isLastedVersion() {
        boolean result = false;
        SharedPreferences preferences = context.getSharedPreferences("update_apk_info", Context.MODE_PRIVATE);
        String path = preferences.getString("apk_path", null);
        int versionCode = preferences.getInt("version_code", 0);
        if (path != null && versionCode != 0 && new File(path).exists() && (versionInfo != null && versionCode >= versionInfo.getVersionCode())
                && versionInfo != null) {
            result = true;
        }
        if (!result) {
            clearApkInfo();
        }
        return result;
    }

    /**
     * Installs the saved APK without checking that the file still exists; the API split matches
     * onFinished, but 23 and below use Context overloads and the settings result comes back with
     * 20086.
     */
    private void installLocalApk(){
        SharedPreferences preferences = context.getSharedPreferences("update_apk_info", Context.MODE_PRIVATE);
        String path = preferences.getString("apk_path", null);
        // TextUtils.isEmpty treats both a missing key (null) and an empty path as nothing to
        // install.
        if (!TextUtils.isEmpty(path)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 适配 Android 8.0 的安装权限检查
                if (!context.getPackageManager().canRequestPackageInstalls()) {
                    DialogUtils.showAlert(context, "", "安装应用需要打开未知来源权限，请去设置中开启权限",
                            "去设置", (di, i) -> {
                                startInstallPermissionSettingActivity2();
                                di.dismiss();
                            }, "取消", (di, i) -> {
                                Toast.makeText(context, "未开启未知来源权限, 无法安装", Toast.LENGTH_SHORT).show();
                                di.dismiss();
                            });
                } else {
                    AppUtils.installApp(path, "cn.forward.androids" + ".fileprovider");
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                AppUtils.installApp(path, "cn.forward.androids" + ".fileprovider");
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                AppUtils.installApp(context, path, "cn.forward.androids" + ".fileprovider");
            } else {
                AppUtils.installApp(context, path);
            }
        }
    }

}
