package com.prinono.xbase.manager;

import android.os.Looper;

import com.bumptech.glide.Glide;
import com.prinono.xbase.XBaseApplication;

/**
 * Clears Glide's disk cache.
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
     * Glide clears its disk cache only off the main thread; called on the main thread, this
     * waits (at most 3 s) for a worker that does it, so the cache size read next is current.
     * Glide removes its cache folder and makes it again on its next use.
     */
    public boolean cleanCatchDisk() {
        Runnable clear = () -> Glide.get(XBaseApplication.getInstance()).clearDiskCache();
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Thread thread = new Thread(clear);
                thread.start();
                thread.join(3000);
            } else {
                clear.run();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
