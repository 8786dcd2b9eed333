/*
 * Declares the user-profile requests: counters, followed users, fans and blacklist pages, the
 * user's own and liked articles, block and delete actions, profile lookup and update, and phone
 * binding by code. Each method is void and reports through a NetCallBack typed with the response
 * shape, with BaseResult used only for the two phone-binding calls.
 */
package com.prinono.base.xnet.dao;

import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.BlackList;
import com.prinono.base.xnet.bean.Fans;
import com.prinono.base.xnet.bean.FollowUser;
import com.prinono.base.xnet.bean.UInfo;
import com.prinono.base.xnet.bean.User;
import com.prinono.base.xnet.bean.UserCounts;
import com.prinono.base.xnet.bean.base.BaseListResult;
import com.prinono.base.xnet.bean.base.BaseResult;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.net.back.NetCallBack;

import java.util.Map;

public interface UserDao {
    void getUserCounts(String userId, NetCallBack<Result<UserCounts>> backResult);

    void getMyAllFollow(int page, String userId, NetCallBack<Result<BaseListResult<FollowUser>>> backResult);

    /**
     * orderBy and sign are passed as plain strings; page comes first, as it does in the other
     * paged calls here.
     */
    void onMyAllArticle(int page, String userId, String orderBy, String sign, NetCallBack<Result<BaseListResult<Article>>> backResult);

    void onUserZan(int page, String userId, String sign, NetCallBack<Result<BaseListResult<Article>>> backResult);

    void onFansList(int page, String userId, NetCallBack<Result<BaseListResult<Fans>>> backResult);

    void onBlackList(int page, String userId, NetCallBack<Result<BaseListResult<BlackList>>> backResult);

    void onBlock(String userId, String blackUserId, String sign, NetCallBack<Result> backResult);

    /**
     * Shares its name with OpusDao.onDelete but takes an id and answers with a raw Result.
     */
    void onDelete(String id, NetCallBack<Result> backResult);

    void onUserInfo(String keyword, NetCallBack<Result<UInfo>> backResult);

    /**
     * Unlike the other map-taking calls, the profile update answers with a Result<User>, so the
     * caller receives a User object back.
     */
    void updateUserInfo(Map<String, Object> headMap, NetCallBack<Result<User>> backResult);

    void onBindPhoneGetCode(String mobile, NetCallBack<BaseResult> backResult);

    void onBindPhone(String mobile, String code, NetCallBack<BaseResult> baseResult);
}
