/*
 * Serializable option row holding an image id, a label, a selected flag and an int visibility.
 */
package com.prinera.ituyi.bean;

import java.io.Serializable;

/**
 * No constructor is declared, so fields start as 0, null and false until the setters fill them.
 */
public class Privacy implements Serializable {
    private int imageId;
    private String privacy;
    private boolean isSelected;
    private int visibility;

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
