/*
 * Passes the whole Article whose comment count or like count changed.
 */
package com.prinera.ituyi.observer;

import com.prinono.base.xnet.bean.Article;

/**
 * 评论数或赞数改变
 */
public interface IPagerBottomObserver {

    void onCountChange(Article article);
}
