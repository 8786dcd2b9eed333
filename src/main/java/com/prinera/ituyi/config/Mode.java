/*
 * Four modes that decide how clicking an item changes which items are highlighted.
 */
package com.prinera.ituyi.config;

public enum Mode {
    single,// 当前Item点击执行高亮操作，其它Item执行取消高亮操作
    multi,// 每个Item单独的切换高亮状态，可以多个Item同时高亮显示
    last_pressed,// 当前Item点击执行高亮操作，最后一次点击Item执行取消高亮操作
    single_checked// 只选中当前点击的Item
}
