package com.prinono.xbase.manager;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.prinono.xbase.XBaseApplication;

import java.io.File;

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
     */
    public boolean cleanCatchDisk() {
        Context context = XBaseApplication.getInstance();
        Runnable clear = () -> {
            Glide.get(context).clearDiskCache();
            // Glide empties its folder but leaves it; it makes it again when needed
            new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR).delete();
        };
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
