/*
 * Holds one template choice: an int id, name, image, file name and a settable select flag. id and
 * fileName have the same types as Article's templateId and templateFileName.
 */
package com.prinono.base.xnet.bean;

import java.io.Serializable;

public class Template implements Serializable {
    private int id;
    private String name;
    private String img;
    private String fileName;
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

    public String getFileName() {
        return fileName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
