/*
 * Declares asynchronous user operations: counts, profile updates, article, follow, fan, like and
 * block lists, profile lookup, phone binding and blocking. Each method is void and reports through
 * a NetCallBack, and each list comes back as Result<BaseListResult<...>>.
 */
package com.prinono.base.xnet.service;

import com.prinono.base.base.BaseService;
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

public interface UserService extends BaseService {

    void getUserCounts(String userId, NetCallBack<Result<UserCounts>> back);

    void updateUserInfo(Map<String, Object> map, NetCallBack<Result<User>> back);

    /**
     * No method here takes a page size; callers pass only the nextId to start from.
     */
    void onMyAllArticle(int nextId, String token, String state, String update, NetCallBack<Result<BaseListResult<Article>>> back);

    void onDelete(String articleId, NetCallBack<Result> back);

    void getMyAllFollow(int nextId, String token, NetCallBack<Result<BaseListResult<FollowUser>>> back);

    void onFansList(int nextId, String token, NetCallBack<Result<BaseListResult<Fans>>> back);

    void onUserZan(int nextId, String token, String update, NetCallBack<Result<BaseListResult<Article>>> back);

    void onUserInfo(String belongId, NetCallBack<Result<UInfo>> back);

    /**
     * Both phone-binding methods answer with the plain BaseResult rather than a typed Result.
     */
    void onBindPhoneGetCode(String phone, NetCallBack<BaseResult> back);

    void onBindPhone(String phone, String code, NetCallBack<BaseResult> back);

    void onBlock(String userId, String type, String targetId, NetCallBack<Result> back);

    void onBlackList(int next, String userId, NetCallBack<Result<BaseListResult<BlackList>>> back);
}
