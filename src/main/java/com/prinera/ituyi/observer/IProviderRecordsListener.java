/*
 * Passes the tapped record as its text, not as its position in the list.
 */
package com.prinera.ituyi.observer;

/**
 * 点击一条搜索历史
 */
public interface IProviderRecordsListener {

    void onRecords(String record);
}
