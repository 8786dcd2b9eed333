/*
 * Names one file and builds its full paths by putting a folder from Cons in front of that name.
 * The copy in the picture folder is decoded into a Bitmap on first request and cached behind a
 * soft reference.
 */
package com.prinera.graffiti.bean;

import android.graphics.Bitmap;

import cn.forward.androids.utils.ImageUtils;

import com.prinera.graffiti.BaseApplication;
import com.prinera.graffiti.config.Cons;

import java.lang.ref.SoftReference;

public class Doodle {

    private String fileName;
    /**
     * Null until getBitmap first runs; after that the reference object is kept even if the garbage
     * collector clears the Bitmap it points to.
     */
    private SoftReference<Bitmap> bitmap;

    public Doodle(String fileName) {
        this.fileName = fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPath() {
        return Cons.prineRaPath;
    }

    public String getPicPath() {
        return Cons.picPath;
    }

    public String getDooPath() {
        return Cons.dooPath;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Plain string concatenation with no separator added between the folder and fileName.
     */
    public String getDooFilePath() {
        return Cons.dooPath + fileName;
    }

    public String getBgFilePath() {
        return Cons.bgPath + fileName;
    }

    public String getBitmapPath() {
        return Cons.picPath + fileName;
    }

    /**
     * Decodes only on the first call; later calls return the same reference, whose get() can
     * return null once memory pressure has cleared it.
     */
    public SoftReference<Bitmap> getBitmap() {
        if (bitmap == null) {
            bitmap = new SoftReference<>(getLocalBitmap(Cons.picPath + fileName));
        }
        return bitmap;
    }

    private Bitmap getLocalBitmap(String url) {
        return ImageUtils.createBitmapFromPath(url, BaseApplication.getInstance());
    }
}
