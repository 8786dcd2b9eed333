package com.prinera.ituyi.enums;

/**
 * Reordering constants changes ordinal() and values() order.
 */
public enum SearchType {
    title, // 标题
    more, // 更多
    conversation, // 圈子
    user,
    article,
    division,
}
