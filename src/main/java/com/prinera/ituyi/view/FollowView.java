/*
 * Extends ArticleView, adding a message for the no-follow case and a List of FollowUser.
 */
package com.prinera.ituyi.view;

import com.prinono.base.xnet.bean.FollowUser;

import java.util.List;

public interface FollowView extends ArticleView {
    void onNoFollow(String msg);
    void onFollowList(List<FollowUser> result);
}
