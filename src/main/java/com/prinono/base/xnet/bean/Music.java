/*
 * Holds one music choice: an int id, name, image, url and a select flag, which is the one settable
 * field. id and url have the same types as Article's musicId and musicUrl.
 */
package com.prinono.base.xnet.bean;

import java.io.Serializable;

public class Music implements Serializable {
    private int id;
    private String name;
    private String img;
    private String url;
    private boolean select;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
