package com.prinera.ituyi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 草稿: the editor's items (title first) and the time it was saved.
 */
public class Draft implements Serializable {
    private List<ArticleEditor> data;
    private String date;

    public List<ArticleEditor> getData() {
        return data;
    }

    public void setData(List<ArticleEditor> data) {
        this.data = data;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
