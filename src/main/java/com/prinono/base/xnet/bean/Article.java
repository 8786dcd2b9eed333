/*
 * Holds one article's data: its text and images, author, comment, like and view counts, the
 * viewer's like, follow and collect state, the collection (showReel) it sits in, its template and
 * music, and five extra booleans with setters. No constructor is declared, so each field starts at
 * its Java default (null, 0 or false) until a setter or deserialization fills it. The last three
 * getters are derived from is_collection and is_follow, so calling setIs_collection or
 * setIs_follow changes what they return on the next call.
 */
package com.prinono.base.xnet.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing or
 * retyping a field changes that value, and objects serialized before the change then fail to
 * deserialize with InvalidClassException.
 */
public class Article implements Serializable {
    private String id;
    private String title;
    private String content;
    /**
     * images is kept apart from imageNum. setImages does not update imageNum, and imageNum has no
     * setter, so the two can disagree after a change.
     */
    private String images;
    /**
     * flag, visibility and is_delete are plain ints, and setFlag and setVisibility store any value
     * without a range check.
     */
    private int flag;
    private String authorId;
    private String authorName;
    private String authorAvatar;
    private int comment;
    private int likes;
    private int views;
    private int imageNum;
    private int visibility;
    /**
     * The snake_case names are kept as they stand. Their getters follow the bean rule of is or get
     * plus the capitalized field name, which gives isIs_like and getIs_delete.
     */
    private int is_delete;
    private boolean is_like;
    private boolean is_follow;
    private boolean is_collection;
    private String publishTime;
    private String showReelId;
    private String showReelName;
    private String templateFileName;
    private int templateId;
    private int musicId;
    private String musicUrl;
    private String address;
    private String coverImage;
    /**
     * checked, showBox, other, self and collectShow change only through their setters here, and
     * each starts false.
     */
    private boolean checked;
    private boolean showBox;
    private boolean other;
    private boolean self;
    private boolean collectShow;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public void setAuthorAvatar(String authorAvatar) {
        this.authorAvatar = authorAvatar;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getImageNum() {
        return imageNum;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public boolean isIs_like() {
        return is_like;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }

    public boolean isIs_follow() {
        return is_follow;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    public boolean isIs_collection() {
        return is_collection;
    }

    public void setIs_collection(boolean is_collection) {
        this.is_collection = is_collection;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getShowReelId() {
        return showReelId;
    }

    public void setShowReelId(String showReelId) {
        this.showReelId = showReelId;
    }

    public String getShowReelName() {
        return showReelName;
    }

    public void setShowReelName(String showReelName) {
        this.showReelName = showReelName;
    }

    public String getTemplateFileName() {
        return templateFileName;
    }

    public int getTemplateId() {
        return templateId;
    }

    public int getMusicId() {
        return musicId;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public String getAddress() {
        return address;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isShowBox() {
        return showBox;
    }

    public void setShowBox(boolean showBox) {
        this.showBox = showBox;
    }

    public boolean isOther() {
        return other;
    }

    public void setOther(boolean other) {
        this.other = other;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public boolean isCollectShow() {
        return collectShow;
    }

    public void setCollectShow(boolean collectShow) {
        this.collectShow = collectShow;
    }

    // Sent as the collect call's type: a collected article is removed, any other added.
    public String getCollectionType() {
        return is_collection ? "del" : "add";
    }

    /**
     * Returns an opaque ARGB color constant, one for the followed state and another otherwise. It
     * reads the same is_follow flag as getFollowStateText, so the two always match.
     */
    public int getFollowStateColor() {
        return is_follow ? 0xFF999999 : 0xFF3F7FD8;
    }

    /**
     * For example, after setIs_follow(true) this returns 已关注 and getFollowStateColor returns
     * 0xFF999999; after setIs_follow(false) they return 关注 and 0xFF3F7FD8.
     */
    public String getFollowStateText() {
        return is_follow ? "已关注" : "关注";
    }
}
