/*
 * Holds one user in a follow list: id, avatar, nickname, signature and five booleans.
 */
package com.prinono.base.xnet.bean;

import java.io.Serializable;

public class FollowUser implements Serializable {
    private String uid;
    private String avatar;
    private String nickname;
    private String signature;
    /**
     * focus and follow are separate flags. focus is read-only, while follow has a setter, so only
     * follow can change after creation.
     */
    private boolean focus;
    private boolean follow;
    /**
     * The caller can set header and title. search has only a getter, so it stays as created and is
     * false by default.
     */
    private boolean header;
    private boolean title;
    private boolean search;

    public String getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSignature() {
        return signature;
    }

    public boolean isFocus() {
        return focus;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public boolean isTitle() {
        return title;
    }

    public void setTitle(boolean title) {
        this.title = title;
    }

    public boolean isSearch() {
        return search;
    }
}
