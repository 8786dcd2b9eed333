package com.prinera.ituyi.ui.pop.costom;

/**
 * BottomBtnPop 的一个按钮: its text and its text color resource.
 */
public class BottomBtn {
    private String name;
    private int color;

    public BottomBtn(String name, int color) {
        this.name = name;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public int getColor() {
        return color;
    }
}
