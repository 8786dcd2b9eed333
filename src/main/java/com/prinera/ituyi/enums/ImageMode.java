package com.prinera.ituyi.enums;

/**
 * 控制发布Ui图片的状态
 *
 * replace: 点击图片时，替换图片。
 * add：添加图片
 * normal: 普通情况，预览图片，totop, delete
 */
public enum ImageMode {
    /**
     * Reordering constants changes ordinal() and values() order.
     */
    replace,
    add,
    normal;
}
