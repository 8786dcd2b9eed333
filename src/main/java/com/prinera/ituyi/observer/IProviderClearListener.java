/*
 * Has one method with no arguments, so the implementer clears all history itself.
 */
package com.prinera.ituyi.observer;

/**
 * 清空搜索历史
 */
public interface IProviderClearListener {

    void onClear();
}
