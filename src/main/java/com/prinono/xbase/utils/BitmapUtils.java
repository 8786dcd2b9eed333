package com.prinono.xbase.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * 图片工具
 */
public class BitmapUtils {

    /**
     * 读取资源图片（ARGB_8888，不按屏幕密度缩放）
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
        if (bitmap != null) {
            // drawn as it is, not scaled from its folder's density to the screen's
            bitmap.setDensity(Bitmap.DENSITY_NONE);
        }
        return bitmap;
    }

    /**
     * 缩放到 width x height 像素
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, width), Math.max(1, height), true);
    }

    /**
     * 缩放到 width x height 像素（四舍五入）
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float width, float height) {
        return scaleBitmap(bitmap, Math.round(width), Math.round(height));
    }

    /**
     * Scales a picture decoded with inSampleSize (so smaller than the original) to the size of
     * like, e.g. a background to the canvas size.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, Bitmap like, int inSampleSize) {
        return scaleBitmap(bitmap, like.getWidth(), like.getHeight());
    }

    /**
     * 着色：every pixel takes the colour (and its alpha), times the pixel's own alpha.
     */
    public static Bitmap makeTintBitmap(Bitmap bitmap, int color) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    /**
     * 替换颜色：the shape of the picture in the colour
     */
    public static Bitmap replaceColor(Bitmap bitmap, int color) {
        return makeTintBitmap(bitmap, color);
    }
}
