/*
 * Extends BaseCollectView with a single method that receives a List of Article.
 */
package com.prinera.ituyi.view;

import com.prinono.base.xnet.bean.Article;

import java.util.List;

public interface CollectDynamicView extends BaseCollectView {
    void onCollectDynamicResult(List<Article> articles);
}
