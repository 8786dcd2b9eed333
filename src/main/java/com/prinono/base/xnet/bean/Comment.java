/*
 * Holds one comment on an article with its author, text, time, a count and the replies under it,
 * plus two settable fields, replyNickName and replyShow.
 */
package com.prinono.base.xnet.bean;

import java.io.Serializable;
import java.util.List;

public class Comment implements Serializable {
    /**
     * id is an int, while article_id and user_id are Strings, so compare each with a value of the
     * same type.
     */
    private int id;
    private String article_id;
    private String user_id;
    private String nickname;
    private String avatar;
    private String content;
    private String create_time;
    private int count;
    /**
     * replyComments has no setter and no initializer, so it stays null unless something fills it.
     * Check it before iterating.
     */
    private List<ReplyCommentsBean> replyComments;
    private String replyNickName;
    private boolean replyShow;

    public int getId() {
        return id;
    }

    public String getArticle_id() {
        return article_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ReplyCommentsBean> getReplyComments() {
        return replyComments;
    }

    public String getReplyNickName() {
        return replyNickName;
    }

    public void setReplyNickName(String replyNickName) {
        this.replyNickName = replyNickName;
    }

    public boolean isReplyShow() {
        return replyShow;
    }

    public void setReplyShow(boolean replyShow) {
        this.replyShow = replyShow;
    }

    /**
     * This must be Serializable because Comment holds a list of these. Serializing a Comment
     * writes each element, and a non-serializable element would throw NotSerializableException.
     */
    public static class ReplyCommentsBean implements Serializable {
        private String user_id;
        private String nickname;
        private String content;

        public String getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getContent() {
            return content;
        }
    }
}
