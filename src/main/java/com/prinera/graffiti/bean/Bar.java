/*
 * Holds three int values with plain getters and setters in a Serializable object, so one instance
 * can be written and read whole by Java serialization.
 */
package com.prinera.graffiti.bean;

import java.io.Serializable;

public class Bar implements Serializable {
    private int barId;
    private int max;
    private int defP;

    public int getBarId() {
        return barId;
    }

    public void setBarId(int barId) {
        this.barId = barId;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getDefP() {
        return defP;
    }

    public void setDefP(int defP) {
        this.defP = defP;
    }

}
