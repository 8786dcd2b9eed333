/*
 * Downloads an APK through the system DownloadManager, then either installs it or hands it to a
 * listener. Starting the service sets state to IMPLICIT: on completion the service installs the
 * file itself and stops. Binding sets state to DISPLAYED: a client gets the service from
 * DownloadBinder and calls setDownLoadListener to receive progress, the finished path or a
 * failure. Each download enqueues a request, registers a completion receiver and polls the
 * download once a second on a single-thread scheduled executor. Each poll sends a message to
 * UiHandler, which calls the listener; close() stops polling and onDestroy also unregisters the
 * receiver.
 */
package com.prinera.graffiti.net;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.prinono.xbase.utils.AppUtils;
import com.prinono.xbase.utils.FileUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 应用升级服务
 */
public class AppUpgradeService extends Service {
    private static final String TAG = AppUpgradeService.class.getSimpleName();
    public static final String IMPLICIT = "IMPLICIT";
    public static final String DISPLAYED = "DISPLAYED";
    /**
     * Set by whichever entry point ran; it decides whether the completion receiver installs the
     * APK itself and calls stopSelf.
     */
    private String state;
    private Activity activity;
    /**
     * Id returned by enqueue; it matches completion broadcasts and filters every status query, and
     * it is 0 until downloadApk runs.
     */
    private long downloadId;
    private DownLoadListener downLoadListener;
    private DownloadManager mDownloadManager;
    private BroadcastReceiver downLoadBroadcast;
    private DownloadBinder binder;
    private DownloadChangeObserver downloadObserver;
    private String url;
    /**
     * Assigned twice per download, first in the DownloadChangeObserver constructor and then in
     * downloadApk; polling uses the second instance.
     */
    private ScheduledExecutorService mScheduledExecutorService;
    public static final int HANDLE_DOWNLOAD = 1;
    public static final String BUNDLE_KEY_DOWNLOAD_URL = "download_url";

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new DownloadBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command enqueues a new download and overwrites downloadId, the observer and
        // the executor fields.
        url = intent.getStringExtra(BUNDLE_KEY_DOWNLOAD_URL);
        state = AppUpgradeService.IMPLICIT;
        downloadApk(url);
        // START_NOT_STICKY tells the system not to recreate the service if it is killed before the
        // download finishes.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        url = intent.getStringExtra(BUNDLE_KEY_DOWNLOAD_URL);
        // In DISPLAYED mode the receiver only reports the finished path to the listener and never
        // installs or stops the service itself.
        state = AppUpgradeService.DISPLAYED;
        downloadApk(url);
        return binder;
    }

    public class DownloadBinder extends Binder {
        public AppUpgradeService getService() {
            return AppUpgradeService.this;
        }
    }

    public interface DownLoadListener {
        /**
         * Arguments are bytes downloaded so far and total bytes, widened from the ints in the
         * progress message.
         */
        void onProgress(float progress, float max);

        void onFinished(String filePath);

        /**
         * Posted to downLoadHandler's thread once the query reports STATUS_FAILED.
         */
        void onFailed();
    }

    /**
     * 下载apk
     *
     * @param url 下载的url
     */
    private void downloadApk(String url) {
        mDownloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        downloadObserver = new DownloadChangeObserver();
        mScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        // 不在通知栏显示下载进度
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        // setShowRunningNotification(true) sets the visibility to visible, so in IMPLICIT mode it
        // replaces the hidden setting made just above.
        if (!TextUtils.isEmpty(state) && IMPLICIT.equals(state)) {
            request.setShowRunningNotification(true);
        }
        request.setAllowedOverRoaming(false);
        //在下载管理界面中显示
        request.setVisibleInDownloadsUi(true);
        // Saves the file as teacher.apk under the "teacher" subdirectory of the app's external
        // files directory.
        request.setDestinationInExternalFilesDir(getApplicationContext(), "teacher", "teacher.apk");
        downloadId = mDownloadManager.enqueue(request);
        registerBroadcast();
        // Polling starts at once and repeats every second until close() shuts the executor down.
        mScheduledExecutorService.scheduleAtFixedRate(progressRunnable, 0, 1, TimeUnit.SECONDS);
    }

    // 注册广播
    private void registerBroadcast() {

        /*注册service 广播 1.任务完成时 2.进行中的任务被点击*/
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        downLoadBroadcast = new DownLoadBroadcast();
        registerReceiver(downLoadBroadcast, intentFilter);

    }

    private void unregisterBroadcast() {
        /*注销广播*/
        if (downLoadBroadcast != null) {
            // Nulling the field makes a second call a no-op, because unregisterReceiver throws for
            // a receiver that is not registered.
            unregisterReceiver(downLoadBroadcast);
            downLoadBroadcast = null;
        }
    }


    private void registerContentObserver() {
        if (downloadObserver != null) {
            // 注册ContentObserver
            getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"),
                    false, downloadObserver);
        }

    }

    private void unregisterContentObserver() {
        if (downloadObserver != null) {
            // 注销ContentObserver
            getContentResolver().unregisterContentObserver(downloadObserver);
        }
    }


    /**
     * 广播监听下载的各个状态
     */
    private class DownLoadBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses -1 when the extra is absent; downloadId is never -1 after enqueue, so such
            // broadcasts match neither block below.
            long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            switch (intent.getAction()) {
                /*下载完成*/
                case DownloadManager.ACTION_DOWNLOAD_COMPLETE:
                    if (state.equals(IMPLICIT) && downloadId == downId) {
                        Uri uri = mDownloadManager.getUriForDownloadedFile(downloadId);//通过downloadId查找下载的apk，返回一个content //URI
                        // A null URI means DownloadManager has no completed file for this id, so a
                        // failure toast is shown instead of installing.
                        if (uri == null) {
                            Toast.makeText(context, "更新失败,建议从应用商店下载最新版本安装", Toast.LENGTH_SHORT).show();
                        } else if (Build.VERSION.SDK_INT >= 24) {//7.0及以上
                            AppUtils.installApp(FileUtils.getFilePathFromContentUri(uri, context), "cn.forward.androids" + ".fileprovider");
                        } else if (Build.VERSION.SDK_INT == 23) { //6.0
                            //兼容android6.0的安装方法
                            AppUtils.installApp(context, FileUtils.getFilePathFromContentUri(uri, context), "cn.forward.androids" + ".fileprovider");
                        } else {
                            String filePathFromContentUri = FileUtils.getRealPath(context, uri);
                            if (TextUtils.isEmpty(filePathFromContentUri)) {
                                Toast.makeText(context, "更新失败,建议从应用商店下载最新版本安装", Toast.LENGTH_SHORT).show();
                            } else {
                                AppUtils.installApp(context, filePathFromContentUri);
                            }
                        }

                        // Stopping lets onDestroy unregister the receiver and stop polling, but a
                        // service that is still bound stays alive until it is unbound.
                        stopSelf();
                    }
                    // This block runs in both modes, after the IMPLICIT block above.
                    if (downloadId == downId) {//这里可以取得下载的id，这样就可以知道哪个文件下载完成了。适用与多个下载任务的监听
                        if (downId != -1) {
                            if (mDownloadManager != null) {
                                Uri uri = mDownloadManager.getUriForDownloadedFile(downloadId);
                                //兼容android6.0的安装方法
                                String downloadPath = "";
                                // Below API 23 the path comes from getRealPath, otherwise from
                                // getFilePathFromContentUri.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                    downloadPath = FileUtils.getRealPath(context, uri);
                                } else {
                                    downloadPath = FileUtils.getFilePathFromContentUri(uri, context);
                                }
                                // Stops polling and drops queued progress messages before
                                // reporting completion.
                                close();

                                // With no listener, or no URI, completion is not reported.
                                if (uri != null && downLoadListener != null) {
                                    if (TextUtils.isEmpty(downloadPath)) {
                                        Toast.makeText(context, "更新失败,建议从应用商店下载最新版本安装", Toast.LENGTH_SHORT).show();
                                    } else {
                                        downLoadListener.onFinished(downloadPath);
                                    }
                                }
                            }
                        }
                    }
                    break;
                /*通知栏中的任务被点击*/
                case DownloadManager.ACTION_NOTIFICATION_CLICKED:
                    break;
            }
        }
    }

    /**
     * shutdown() lets a poll that is already running finish but schedules no more, and
     * removeCallbacksAndMessages(null) drops every pending message and posted Runnable on the
     * handler.
     */
    private void close() {
        if (mScheduledExecutorService != null && !mScheduledExecutorService.isShutdown()) {
            mScheduledExecutorService.shutdown();
        }

        if (downLoadHandler != null) {
            downLoadHandler.removeCallbacksAndMessages(null);
        }
    }

    /*更新UI*/
    UiHandler downLoadHandler = new UiHandler(downLoadListener);

    /**
     * Holds the listener only weakly. The field instance is built while the listener field is
     * still null, so it ignores progress until setDownLoadListener supplies a listener. The
     * no-argument Handler constructor binds it to the looper of the thread that creates the
     * service.
     */
    public static class UiHandler extends Handler {
        private WeakReference<DownLoadListener> downLoadListenerWeakReference;

        UiHandler(DownLoadListener downLoadListener) {
            this.downLoadListenerWeakReference = new WeakReference<>(downLoadListener);
        }

        @Override
        public void handleMessage(Message msg) {
            DownLoadListener downLoadListener = this.downLoadListenerWeakReference.get();
            if (downLoadListener != null) {
                switch (msg.what) {
                    case HANDLE_DOWNLOAD:
                        int down = msg.arg1;
                        int plan = msg.arg2;
                        // Skips the -1 placeholders that getBytes returns when no row is found or
                        // the total size is not known yet; e.g. arg1 524288 and arg2 1048576
                        // become onProgress(524288, 1048576).
                        if (down >= 0 && plan > 0) {
                            downLoadListener.onProgress(down, plan);
                        }
                        break;
                    default:
                        break;
                }
            }
            super.handleMessage(msg);
        }

        /**
         * Replaces the reference rather than the handler, so messages already queued reach the new
         * listener.
         */
        public void setDownLoadListener(DownLoadListener downLoadListener) {
            this.downLoadListenerWeakReference = new WeakReference<>(downLoadListener);
        }

    }

    /**
     * 下载进度变化监听
     */
    private class DownloadChangeObserver extends ContentObserver {

        public DownloadChangeObserver() {
            // Change callbacks are delivered on downLoadHandler, which already exists because
            // instance fields are set before downloadApk runs.
            super(downLoadHandler);
            mScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        }

        @Override
        public void onChange(boolean selfChange) {
            Log.i("wwsshh", "改变了");
            // Each change notification schedules another task that repeats every two seconds on
            // the same executor.
            mScheduledExecutorService.scheduleAtFixedRate(progressRunnable, 0L, 2, TimeUnit.SECONDS);
        }
    }

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i("zzz", "runnable");
            updateProgress();
        }
    };

    private void updateProgress() {
        // Sends bytes so far as arg1, total as arg2 and the status boxed as obj; UiHandler reads
        // only arg1 and arg2.
        int[] bytesAndStatus = getBytes(downloadId);
        downLoadHandler.sendMessage(downLoadHandler.obtainMessage(HANDLE_DOWNLOAD, bytesAndStatus[0], bytesAndStatus[1], bytesAndStatus[2]));
    }

    /**
     * 通过query查询下载状态
     *
     * @param downloadId id
     * @return 已下载字节数、总字节数和下载状态
     */
    private int[] getBytes(long downloadId) {
        // Keeps the -1 placeholders when the download has failed or has no row.
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        // Checks for failure first; isFailed shuts polling down and notifies the listener, so a
        // failed download is not queried further.
        if (!isFailed()) {
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
            Cursor c = null;
            try {
                Log.i("zzz", "dolwnloadId" + downloadId);
                c = mDownloadManager.query(query);
                if (c != null && c.moveToFirst()) {
                    bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow((DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)));
                    Log.i("wshh", "一下再总打下" + c.getInt(c.getColumnIndexOrThrow((DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))));
                    bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));

                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return bytesAndStatus;
    }

    /**
     * Runs its own query each poll and returns true only for STATUS_FAILED.
     */
    private boolean isFailed() {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = mDownloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                int i = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                switch (i) {
                    case DownloadManager.STATUS_FAILED: {
                        // close() runs before post because close clears all pending callbacks and
                        // would otherwise discard the failure notice.
                        close();
                        downLoadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (downLoadListener != null) {
                                    downLoadListener.onFailed();
                                }
                            }
                        });
                        return true;
                    }
                    // A paused download counts as not failed, so polling keeps going.
                    case DownloadManager.STATUS_PAUSED: {
                        return false;
                    }
                    default:
                }
            }
            return false;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public void setTargetActivity(Activity activity) {
        this.activity = activity;

    }


    /**
     * Updates both the field used for completion and failure callbacks and the handler's weak
     * reference used for progress.
     */
    public void setDownLoadListener(DownLoadListener downLoadListener) {
        this.downLoadListener = downLoadListener;
        downLoadHandler.setDownLoadListener(downLoadListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver and the observer, then stops polling and clears pending
        // messages.
        unregisterBroadcast();
        unregisterContentObserver();
        close();
        Log.i(TAG, "下载任务服务销毁");
    }
}
