/*
 * Serializable entry that pairs an image resource and a label string with a UIType and an optional
 * colour.
 */
package com.prinera.ituyi.bean;

import com.prinera.ituyi.R;
import com.prinera.ituyi.enums.UIType;
import com.prinono.xbase.utils.ResourceUtil;

import java.io.Serializable;

public class Option implements Serializable {
    private int imageRes;
    private String option;
    /**
     * -1 marks that no colour was given, and the three-argument constructor leaves it that way. An
     * explicit -1, which is opaque white as an ARGB int, reads the same way.
     */
    private int color = -1;
    private UIType uiType;

    public Option(int imageRes, String option, int color, UIType uiType) {
        this.imageRes = imageRes;
        this.option = option;
        this.color = color;
        this.uiType = uiType;
    }

    public Option(int imageRes, String option, UIType uiType) {
        this.imageRes = imageRes;
        this.option = option;
        this.uiType = uiType;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public int getColor() {
        // An unset colour falls back to the black colour resource, resolved through ResourceUtil.
        // A set colour is returned as stored.
        return color == -1 ? ResourceUtil.getColors(R.color.black) : color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public UIType getUiType() {
        return uiType;
    }

    public void setUiType(UIType uiType) {
        this.uiType = uiType;
    }
}
