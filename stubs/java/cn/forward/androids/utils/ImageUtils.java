// Stands in for cn.forward.androids.utils.ImageUtils (androids library, not served here): decoding
// an image file scaled down to a size (the screen, or a given box), and registering a saved image
// with the MediaStore.
package cn.forward.androids.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;

public class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Decodes the file at most about the screen's size; null if it can't be read.
     */
    public static Bitmap createBitmapFromPath(String path, Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return createBitmapFromPath(path, dm.widthPixels, dm.heightPixels);
    }

    /**
     * Decodes the file at most about maxWidth x maxHeight (a size of 0 or less is no limit); null if
     * it can't be read.
     */
    public static Bitmap createBitmapFromPath(String path, int maxWidth, int maxHeight) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sample = 1;
            while ((maxWidth > 0 && options.outWidth / (sample * 2) >= maxWidth)
                    || (maxHeight > 0 && options.outHeight / (sample * 2) >= maxHeight)) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError | RuntimeException e) {
            Log.e("ImageUtils", "createBitmapFromPath " + path, e);
            return null;
        }
    }

    /**
     * Adds the image file to the MediaStore so galleries list it.
     */
    public static void addImage(ContentResolver resolver, String path) {
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, file.getName());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.DATA, path);
        try {
            resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            Log.e("ImageUtils", "addImage " + path, e);
        }
    }
}
