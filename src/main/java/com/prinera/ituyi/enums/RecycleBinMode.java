package com.prinera.ituyi.enums;

/**
 * Two modes only, editor and normal.
 */
public enum RecycleBinMode {
    editor, //编辑
    normal; //正常
}
