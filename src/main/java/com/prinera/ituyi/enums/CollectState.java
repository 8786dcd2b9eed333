/*
 * Two-value serializable flag for whether an item is collected.
 */
package com.prinera.ituyi.enums;

import java.io.Serializable;

public enum  CollectState implements Serializable {
    collect, // 已收藏
    unCollect, // 未收藏
}
