package com.prinono.base.xnet.bean;

import java.io.Serializable;

/**
 * Holds one user who liked something: id, avatar, nickname and time, all Strings and all
 * read-only. MsgZan has the same fields plus the article.
 */
public class ZanList implements Serializable {
    private String userId;
    private String avatar;
    private String nickname;
    private String time;

    public String getUserId() {
        return userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTime() {
        return time;
    }
}
