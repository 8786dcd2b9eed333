/*
 * Serializable pair of a show-reel id and an int sn. Both are required by the single constructor
 * and can be changed later through setters.
 */
package com.prinera.ituyi.bean;

import java.io.Serializable;

/**
 * 作品序号
 */

public class OpusSort implements Serializable {
    private String showReelId;
    private int sn;

    public OpusSort(String showReelId, int sn) {
        this.showReelId = showReelId;
        this.sn = sn;
    }

    public String getShowReelId() {
        return showReelId;
    }

    public void setShowReelId(String showReelId) {
        this.showReelId = showReelId;
    }

    public int getSn() {
        return sn;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }
}
