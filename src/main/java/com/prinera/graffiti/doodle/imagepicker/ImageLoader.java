/*
 * Decodes local pictures at about the size they are shown and keeps them in one process-wide LRU
 * memory cache. getInstance builds the single instance from the application context. display
 * builds a key, takes a cached bitmap or decodes and caches a new one, then sets the result on the
 * view.
 */
package com.prinera.graffiti.doodle.imagepicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;

/**
 * 图片加载：按控件（或屏幕）大小采样解码本地图片，并缓存在内存中
 */
public class ImageLoader {

    private static ImageLoader sInstance;

    private final LruCache<String, Bitmap> mCache;
    private final DisplayMetrics mMetrics;

    private ImageLoader(Context context) {
        mMetrics = context.getResources().getDisplayMetrics();
        // The cache holds one eighth of the heap limit, counted in KB. A 256 MB limit gives 32768
        // KB, and sizeOf charges each bitmap its byte count in KB.
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ImageLoader(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Shows the picture at filePath in the view; a missing or undecodable file clears it.
     */
    public void display(ImageView imageView, String filePath) {
        // A view that is not yet laid out reports width 0, so the screen size becomes the target.
        int width = imageView.getWidth() > 0 ? imageView.getWidth() : mMetrics.widthPixels;
        int height = imageView.getHeight() > 0 ? imageView.getHeight() : mMetrics.heightPixels;
        File file = new File(filePath == null ? "" : filePath);
        // the same name is saved again (e.g. "temp"): the time tells the versions apart
        String key = filePath + "@" + file.lastModified() + ":" + width + "x" + height;
        Bitmap bitmap = mCache.get(key);
        if (bitmap == null && file.isFile()) {
            bitmap = decode(filePath, width, height);
            if (bitmap != null) {
                mCache.put(key, bitmap);
            }
        }
        imageView.setImageBitmap(bitmap);
    }

    private static Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size while one more halving still covers the target in both
        // directions. For example, 4000x3000 into 270x270 stops at 8, giving about 500x375. An
        // unreadable file leaves outWidth at -1, so the loop ends at once and decoding returns
        // null.
        while (options.outWidth / (options.inSampleSize * 2) >= width
                && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
