/*
 * Holds one fan: the follower's id, avatar and name, plus eachFocus. eachFocus is the one field
 * with a setter, so it is the only value here that can change after creation.
 */
package com.prinono.base.xnet.bean;

import java.io.Serializable;

public class Fans implements Serializable {
    private String follow_id;
    private String follow_avatar;
    private String follow_name;
    private boolean eachFocus;

    public String getFollow_id() {
        return follow_id;
    }

    public String getFollow_avatar() {
        return follow_avatar;
    }

    public String getFollow_name() {
        return follow_name;
    }

    public boolean isEachFocus() {
        return eachFocus;
    }

    public void setEachFocus(boolean eachFocus) {
        this.eachFocus = eachFocus;
    }
}
