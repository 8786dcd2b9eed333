package com.prinera.ituyi.bean;

import com.prinera.ituyi.config.Types;

import java.io.Serializable;

/**
 * 说说的一张图片 (type image) or the add tile (type add). imageRes is the local path.
 */
public class TalkEditor implements Serializable {
    private Types type;
    private String imageRes;

    public Types getType() {
        return type;
    }

    public void setType(Types type) {
        this.type = type;
    }

    public String getImageRes() {
        return imageRes;
    }

    public void setImageRes(String imageRes) {
        this.imageRes = imageRes;
    }
}
