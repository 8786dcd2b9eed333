/*
 * Holds one search response that pairs a paged list of followable users with a paged list of
 * articles; ArticleDao.onSearch delivers it as the data of a Result<Search>.
 */
package com.prinono.base.xnet.bean;

import com.prinono.base.xnet.bean.base.BaseListResult;

import java.io.Serializable;

public class Search implements Serializable {
    /**
     * Both fields stay null until set, and neither setter checks for null, so readers must handle
     * a missing list.
     */
    private BaseListResult<FollowUser> appUserList;
    private BaseListResult<Article> articleList;

    public BaseListResult<FollowUser> getAppUserList() {
        return appUserList;
    }

    public void setAppUserList(BaseListResult<FollowUser> appUserList) {
        this.appUserList = appUserList;
    }

    public BaseListResult<Article> getArticleList() {
        return articleList;
    }

    public void setArticleList(BaseListResult<Article> articleList) {
        this.articleList = articleList;
    }
}
