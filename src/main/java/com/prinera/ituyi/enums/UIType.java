package com.prinera.ituyi.enums;

/**
 * 动态发布的ui类型
 */
public enum UIType {
    /**
     * Two states only, once and more.
     */
    once,  // 完成一次事件
    more   // 分了好多部分，还没有发布
}
