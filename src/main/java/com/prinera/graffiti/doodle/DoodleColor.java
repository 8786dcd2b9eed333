package com.prinera.graffiti.doodle;

import android.graphics.Bitmap;

import com.prinera.graffiti.doodle.core.IDoodleColor;

/**
 * 画笔颜色：一个 ARGB 颜色，图片笔刷还带有笔刷图片
 */
public class DoodleColor implements IDoodleColor {

    private int mColor;
    private Bitmap mBitmap;

    public DoodleColor(int color) {
        mColor = color;
    }

    public DoodleColor(Bitmap bitmap, int color) {
        mBitmap = bitmap;
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    /**
     * @return the brush picture, or null for a plain colour
     */
    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setColor(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    /**
     * The copy shares the bitmap, which is never changed in place.
     */
    @Override
    public IDoodleColor copy() {
        return new DoodleColor(mBitmap, mColor);
    }
}
