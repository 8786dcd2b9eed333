/*
 * Serializable row for a user-info list: an item name, a value string, flags for label and image
 * display, a showNext flag and an int line type.
 */
package com.prinera.ituyi.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private String item;
    private boolean isHaveLabel;
    private String value;
    private boolean isImage;
    /**
     * showNext is the only field that starts at a non-default value. New rows have it true unless
     * setShowNext(false) is called, while the other flags start false and lineType starts at 0.
     */
    private boolean showNext = true;
    private int lineType;

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public boolean isHaveLabel() {
        return isHaveLabel;
    }

    public void setHaveLabel(boolean haveLabel) {
        isHaveLabel = haveLabel;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isImage() {
        return isImage;
    }

    public void setImage(boolean image) {
        isImage = image;
    }

    public boolean isShowNext() {
        return showNext;
    }

    public void setShowNext(boolean showNext) {
        this.showNext = showNext;
    }

    public int getLineType() {
        return lineType;
    }

    public void setLineType(int lineType) {
        this.lineType = lineType;
    }
}
