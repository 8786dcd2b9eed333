/*
 * Holds two int values and a selection flag, all settable, in a Serializable object.
 */
package com.prinera.graffiti.bean;

import java.io.Serializable;

public class Bg implements Serializable {
    private int bgRes;
    private int bigBgRes;
    private boolean isSelect;

    public int getBgRes() {
        return bgRes;
    }

    public void setBgRes(int bgRes) {
        this.bgRes = bgRes;
    }

    public int getBigBgRes() {
        return bigBgRes;
    }

    public void setBigBgRes(int bigBgRes) {
        this.bigBgRes = bigBgRes;
    }

    /**
     * The accessor names drop the field's is prefix, so bean-style tools see a property named
     * select.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
