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

    public DoodleBgBitmap(IDoodle doodle, Bitmap bitmap, float size, float x, float y) {
        super(doodle, bitmap, size, x, y);
    }

    /**
     * Called before the item is drawn onto the original background. Items are kept in background
     * coordinates, so it is drawn there just as on the canvas: nothing changes.
     */
    public void setIsDrawOrig(boolean drawOrig) {
    }
}
