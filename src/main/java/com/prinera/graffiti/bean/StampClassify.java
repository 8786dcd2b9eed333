/*
 * Pairs one int value and a checked flag with two Integer arrays, details and thumbs, which are
 * stored and returned as the same references without copying.
 */
package com.prinera.graffiti.bean;

import java.io.Serializable;
import java.util.Arrays;

public class StampClassify implements Serializable {
    private int imgRes;
    private boolean isChecked;

    /**
     * Boxed arrays may hold null entries, and nothing here keeps the two arrays at the same
     * length.
     */
    private Integer[] details;
    private Integer[] thumbs;

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public Integer[] getDetails() {
        return details;
    }

    public void setDetails(Integer[] details) {
        this.details = details;
    }

    public Integer[] getThumbs() {
        return thumbs;
    }

    public void setThumbs(Integer[] thumbs) {
        this.thumbs = thumbs;
    }

    /**
     * Arrays.toString prints each element, or the word null for a null array, so the output shows
     * contents rather than array identity.
     */
    @Override
    public String toString() {
        return "StampClassify{" +
                "imgRes=" + imgRes +
                ", isChecked=" + isChecked +
                ", details=" + Arrays.toString(details) +
                ", thumbs=" + Arrays.toString(thumbs) +
                '}';
    }
}
