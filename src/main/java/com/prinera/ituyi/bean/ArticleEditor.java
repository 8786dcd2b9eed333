/*
 * Mutable bean with a plain getter and setter for each field and no checks. Being Serializable,
 * items can be put into a Bundle or Intent extra, and Draft keeps a list of them.
 */
package com.prinera.ituyi.bean;

import com.prinera.ituyi.config.Types;
import com.prinera.ituyi.enums.ImageMode;

import java.io.Serializable;

/**
 * 文章编辑的一项: the title item (type title, carries the article's settings) or a paragraph
 * (text and/or picture). imageUrl is the local picture, ossUrl the uploaded one.
 */
public class ArticleEditor implements Serializable {
    private String id;
    private String articleId;
    /**
     * Defaults to paragraph, so an item becomes the title only through setType.
     */
    private Types type = Types.paragraph;
    /**
     * Defaults to normal, so a new item never has a null mode.
     */
    private ImageMode mode = ImageMode.normal;
    private String title;
    private String content;
    /**
     * imageUrl and ossUrl are separate fields, so one item can hold both the local path and the
     * uploaded address at the same time.
     */
    private String imageUrl;
    private String ossUrl;
    /**
     * cover, template, music and address stay null until their setters are called.
     */
    private String cover;
    private String template;
    /**
     * templateId and musicId start at 0 when never set, as Java int fields do, and so does
     * visibility.
     */
    private int templateId;
    private String music;
    private int musicId;
    private String address;
    private int visibility;
    /** A paragraph shows its "+" unless it is held in a drag. */
    private boolean show = true;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public Types getType() {
        return type;
    }

    public void setType(Types type) {
        this.type = type;
    }

    public ImageMode getMode() {
        return mode;
    }

    public void setMode(ImageMode mode) {
        this.mode = mode;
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

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getOssUrl() {
        return ossUrl;
    }

    public void setOssUrl(String ossUrl) {
        this.ossUrl = ossUrl;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public String getMusic() {
        return music;
    }

    public void setMusic(String music) {
        this.music = music;
    }

    public int getMusicId() {
        return musicId;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
