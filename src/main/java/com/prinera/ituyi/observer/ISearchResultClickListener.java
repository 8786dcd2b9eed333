/*
 * Search result callbacks, each given the tapped result's list position, for follow state, more,
 * conversation, user and article taps.
 */
package com.prinera.ituyi.observer;

/**
 * 搜索结果的点击
 */
public interface ISearchResultClickListener {

    void onFollowState(int position);

    void onMore(int position);

    void onConversation(int position);

    void onUser(int position);

    void onArticle(int position);
}
