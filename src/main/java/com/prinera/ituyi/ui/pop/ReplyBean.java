/*
 * Serializable pair of a list position and the nickname a reply was addressed to; ReplyDetailPop
 * records one per sent reply and copies its nickname onto the list row with the same index.
 */
package com.prinera.ituyi.ui.pop;

import java.io.Serializable;

public class ReplyBean implements Serializable {
    private int position;
    private String replyNickName;

    public ReplyBean(int position, String replyNickName) {
        this.position = position;
        this.replyNickName = replyNickName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getReplyNickName() {
        return replyNickName;
    }

    public void setReplyNickName(String replyNickName) {
        this.replyNickName = replyNickName;
    }
}
