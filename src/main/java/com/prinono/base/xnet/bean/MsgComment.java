/*
 * Holds one comment notice: who wrote it, the text, its time and the article it was on. esArticle
 * is an Article, which is Serializable; serializing this object relies on that.
 */
package com.prinono.base.xnet.bean;

import java.io.Serializable;

public class MsgComment implements Serializable {
    private String userId;
    private String avatar;
    private String nickname;
    private String comment;
    private String time;
    private Article esArticle;

    public String getUserId() {
        return userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getComment() {
        return comment;
    }

    public String getTime() {
        return time;
    }

    public Article getEsArticle() {
        return esArticle;
    }
}
