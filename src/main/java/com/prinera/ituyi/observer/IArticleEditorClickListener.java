/*
 * Editor list taps, most keyed by item position. onAddItem also passes two float coordinates.
 */
package com.prinera.ituyi.observer;

/**
 * 文章编辑列表的点击 (ArticleEditorAdapter)
 */
public interface IArticleEditorClickListener {

    void onEditorTitle(String title);

    void onAddItem(int position, float x, float y);

    void onAddImage(int position);

    void onAddContent(int position);

    void onDelete(int position);
}
