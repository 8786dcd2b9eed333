/*
 * Same shape as CollectDynamicView: BaseCollectView plus one method taking a List of Article.
 */
package com.prinera.ituyi.view;

import com.prinono.base.xnet.bean.Article;

import java.util.List;

public interface CollectOpusView extends BaseCollectView {
    void onCollectOpusResult(List<Article> articles);
}
