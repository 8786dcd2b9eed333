package com.prinera.graffiti.doodle;

import android.graphics.Bitmap;

import com.prinera.graffiti.doodle.core.IDoodle;

/**
 * 涂鸦画布的回调
 */
public interface IDoodleListener {

    /**
     * 保存图片
     *
     * @param bitmap   the background with the items drawn on it
     * @param callback to run once the picture is written
     */
    void onSaved(IDoodle doodle, Bitmap bitmap, Runnable callback);

    /**
     * 画布第一次有了大小
     */
    void onReady(IDoodle doodle);

    /**
     * 缩放比例变化，如 "150%"
     */
    void onScale(String scale);
}
