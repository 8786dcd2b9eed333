/*
 * Callbacks for each tappable part of an article card, keyed by list position. onActionMore also
 * hands over the touched TextView and its MotionEvent, and onPictureClick hands over the image
 * list.
 */
package com.prinera.ituyi.observer;

import android.view.MotionEvent;
import android.widget.TextView;

import java.util.List;

/**
 * 文章列表item的点击
 */
public interface IArticleItemClickBiz {

    void onItemClick(int position);

    void onHomePage(int position);

    void onActionFollow(int position);

    void onActionMore(TextView textView, MotionEvent event, int position);

    void onZan(int position);

    void onDiscuss(int position);

    void onShare(int position);

    void onActionDelete(int position);

    void onPictureClick(int position, List<String> images);
}
