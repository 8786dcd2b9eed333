/*
 * Holds only a message type as an int. It is 0 until setType is called, and no value is checked.
 */
package com.prinono.base.xnet.bean;

import java.io.Serializable;

public class IMsg implements Serializable {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
