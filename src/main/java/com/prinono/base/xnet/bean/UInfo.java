package com.prinono.base.xnet.bean;

import java.io.Serializable;

/**
 * Holds a user's avatar, nickname and signature, plus the three counts that UserCounts also has.
 * Every field is private with no setter or constructor, so non-default values can come only from
 * reflection or deserialization.
 */
public class UInfo implements Serializable {
    private String avatar;
    private String nickname;
    private String signature;
    private int focusCount;
    private int fansCount;
    private int readCount;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSignature() {
        return signature;
    }

    public int getFocusCount() {
        return focusCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getReadCount() {
        return readCount;
    }
}
