/*
 * Holds one collection of works: id, name, description, image, the owner's nickname and uid, a
 * count and a type, plus the other and selected flags.
 */
package com.prinono.base.xnet.bean;

import java.io.Serializable;

public class OpusSet implements Serializable {
    private String id;
    private String name;
    private String description;
    private String img;
    private String nickName;
    /**
     * count has no setter, so it keeps its creation value even when works are added or removed
     * elsewhere. type is a plain int that setType stores without a check.
     */
    private int count;
    private int type;
    private String uid;
    private boolean other;
    /**
     * selected has a setter and starts false, so a fresh object is unselected.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getNickName() {
        return nickName;
    }

    public int getCount() {
        return count;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isOther() {
        return other;
    }

    public void setOther(boolean other) {
        this.other = other;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
