/*
 * Search history callbacks: clear everything, or pick one record by its text.
 */
package com.prinera.ituyi.observer;

/**
 * 搜索历史: 清空和点击一条记录
 */
public interface IBaseItemProviderListener {

    void onClear();

    void onRecords(String item);
}
