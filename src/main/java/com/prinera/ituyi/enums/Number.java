package com.prinera.ituyi.enums;

/**
 * Inside this package the simple name Number means this enum, not java.lang.Number.
 */
public enum Number {
    dynamic, // 你的动态
    opus, // 你的作品
    opusList,//作品列表
    zan, // 你的点赞
}
