/*
 * Holds one blocked user's row: the block entry's own id, the user's id, avatar and nickname.
 * Every field is private with no setter, so it is read-only here.
 */
package com.prinono.base.xnet.bean;

import java.io.Serializable;

public class BlackList implements Serializable {
    private String blacklistId;
    private String userId;
    private String avatar;
    private String nickName;

    public String getBlacklistId() {
        return blacklistId;
    }

    public String getUserId() {
        return userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }
}
