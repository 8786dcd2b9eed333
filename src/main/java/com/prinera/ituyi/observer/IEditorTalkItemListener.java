/*
 * Talk picture grid callbacks: onAdd for the add tile, the others by picture position.
 */
package com.prinera.ituyi.observer;

/**
 * 说说图片列表的点击
 */
public interface IEditorTalkItemListener {

    void onAdd();

    void onPreview(int position);

    void onDelete(int position);
}
