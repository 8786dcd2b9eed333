/*
 * Holds one int value and two independent flags, selected and switched, with plain accessors in a
 * Serializable object.
 */
package com.prinera.graffiti.bean;

import java.io.Serializable;

public class Tool implements Serializable {
    private int toolRes;
    private boolean isSelect;
    private boolean isSwitch;

    public int getToolRes() {
        return toolRes;
    }

    public void setToolRes(int toolRes) {
        this.toolRes = toolRes;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Both flag accessor pairs drop the is prefix, giving bean properties named select and switch.
     */
    public boolean isSwitch() {
        return isSwitch;
    }

    public void setSwitch(boolean aSwitch) {
        isSwitch = aSwitch;
    }
}
