/*
 * Hands back the entered text once input finishes.
 */
package com.prinera.ituyi.observer;

/**
 * 输入完成
 */
public interface IEditorPopupObserver {

    void onComplete(String text);
}
