package com.prinono.base.xnet.bean;

import java.io.Serializable;

/**
 * Holds the follow, fan and read counts as ints, each 0 by default, with no setters. UInfo carries
 * the same three counts.
 */
public class UserCounts implements Serializable {
    private int focusCount;
    private int fansCount;
    private int readCount;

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
