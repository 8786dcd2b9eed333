package com.prinera.ituyi.bean;

import java.util.List;

/**
 * 搜索页的一行. type is the provider's view type: 0 hot item, 1 history records, 2 hot title,
 * 3 history title, 4 more.
 */
public class Hot {
    private int type;
    private List<String> records;
    /**
     * color resource of the serial number
     */
    private int color;
    private String conversation;
    private String joinNum;

    public Hot(int type) {
        this.type = type;
    }

    /**
     * 搜索历史
     */
    public Hot(List<String> records) {
        this.type = 1;
        this.records = records;
    }

    public int getType() {
        return type;
    }

    public List<String> getRecords() {
        return records;
    }

    public int getColor() {
        return color;
    }

    public String getConversation() {
        return conversation;
    }

    public String getJoinNum() {
        return joinNum;
    }
}
