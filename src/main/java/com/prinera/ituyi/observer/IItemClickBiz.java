/*
 * Row taps by position. onFollow also passes the follow button's TextView.
 */
package com.prinera.ituyi.observer;

import android.widget.TextView;

/**
 * 用户列表的点击和关注按钮
 */
public interface IItemClickBiz {

    void onItemClick(int position);

    void onFollow(TextView textView, int position);
}
