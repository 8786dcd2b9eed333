/*
 * Taps in the follow list. onFollow also passes the tapped TextView.
 */
package com.prinera.ituyi.observer;

import android.widget.TextView;

/**
 * 我的关注列表的点击
 */
public interface IBaseFollowClickBiz {

    void onFollow(TextView tv, int position);

    void onSearch();

    void onItemClick(int position);
}
