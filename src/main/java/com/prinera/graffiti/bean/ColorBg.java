/*
 * Holds one entry of a colour list, an int colour and whether it is picked; getItemBg turns that
 * flag into a frame drawable when selected or a transparent colour resource otherwise.
 */
package com.prinera.graffiti.bean;

import com.prinera.graffiti.R;

/**
 * 颜色列表的一项
 */
public class ColorBg {

    private int color;
    private boolean selected;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * @return the background of the item's frame: marked when selected
     */
    public int getItemBg() {
        return selected ? R.drawable.shape_bg_selected : R.color.transparent;
    }
}
