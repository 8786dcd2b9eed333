package com.prinono.xbase.manager;

import android.os.Looper;

import com.bumptech.glide.Glide;
import com.prinono.xbase.XBaseApplication;

/**
 * Clears Glide's caches.
 */
public class GlideCatchUtil {
    private static GlideCatchUtil instance;

    public static synchronized GlideCatchUtil getInstance() {
        if (instance == null) {
            instance = new GlideCatchUtil();
        }
        return instance;
    }

    /**
     * Glide's disk cache may only be cleared off the main thread.
     */
    public boolean cleanCatchDisk() {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Thread thread = new Thread(() -> Glide.get(XBaseApplication.getInstance()).clearDiskCache());
                thread.start();
            } else {
                Glide.get(XBaseApplication.getInstance()).clearDiskCache();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
