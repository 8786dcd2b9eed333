package com.prinera.ituyi.enums;

/**
 * 点赞状态
 */
public enum ZanState {
    /**
     * Two states only, zan and unZan.
     */
    zan, // 已点赞
    unZan, // 未点赞
}
