package com.prinera.graffiti.doodle;

import android.graphics.Bitmap;

import com.prinera.graffiti.doodle.core.IDoodle;

/**
 * 背景图片：一张照片，在画布上移动、缩放好后画到背景上
 * <p>
 * It is not kept with the drawing: once placed, it is drawn into a copy of the original
 * background with draw(Canvas) and the item is removed.
 */
public class DoodleBgBitmap extends DoodleBitmap {

    private boolean mIsDrawOrig;

    public DoodleBgBitmap(IDoodle doodle, Bitmap bitmap, float size, float x, float y) {
        super(doodle, bitmap, size, x, y);
    }

    /**
     * @param drawOrig true when the item is about to be drawn onto the original background.
     *                 Items are kept in background coordinates, so it is drawn the same either way.
     */
    public void setIsDrawOrig(boolean drawOrig) {
        mIsDrawOrig = drawOrig;
    }

    public boolean isDrawOrig() {
        return mIsDrawOrig;
    }
}
