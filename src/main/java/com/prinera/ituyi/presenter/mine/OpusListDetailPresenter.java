/*
 * Contract for the opus set detail screen: loading the set and the opus in it, onBuilder with an
 * id and set name, deleting, adding or removing opus, deleting an article and loading article
 * details.
 */
package com.prinera.ituyi.presenter.mine;

import com.prinono.base.base.BasePresenter;

import java.util.Map;

/**
 * @explain - 图案设置详情界面Presenter
 */
public interface OpusListDetailPresenter extends BasePresenter {

    /**
     * The request parameters come as a name-to-value map, not as typed arguments.
     */
    void onOpusListDetail(Map<String, Object> map);

    void onBuilder(String id, String opusSetName);

    void onOpusInOpusList(Map<String, Object> map);

    void onDelete(String id);

    void onAddOrRemoveOpus(Map<String, Object> map);

    /**
     * 删除作品
     *
     * @param articleId 文章id
     */
    void onDeleteArticle(String articleId);

    void onGotArticleDetail(String id);

    void onUserOpusList(String userId);
}
