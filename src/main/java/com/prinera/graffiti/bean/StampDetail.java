/*
 * Holds two int values and a selection flag, each with a plain getter and setter, in an object
 * that can go through Java serialization.
 */
package com.prinera.graffiti.bean;

import java.io.Serializable;

public class StampDetail implements Serializable {
    private int imgRes;
    private int thumbRes;
    private boolean isSelect;

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public int getThumbRes() {
        return thumbRes;
    }

    public void setThumbRes(int thumbRes) {
        this.thumbRes = thumbRes;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
