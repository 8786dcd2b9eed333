package com.prinera.ituyi.bean;

import java.io.Serializable;

/**
 * 文章的一个段落, sent and stored as JSON {text, img}: the paragraph's html text and the url of
 * its picture.
 */
public class Paragraph implements Serializable {
    private String text;
    private String img;

    public Paragraph() {
    }

    public Paragraph(String text, String img) {
        this.text = text;
        this.img = img;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
