package com.prinera.ituyi.enums;

/**
 * Renaming a constant changes its name() and valueOf() results.
 */
public enum CollectionType {
    opus, // 作品
    dynamic, // 动态
    circle, // 圈子
}
