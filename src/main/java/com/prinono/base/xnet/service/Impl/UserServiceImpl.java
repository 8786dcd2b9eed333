/*
 * User profile, counts, follow and fan lists, liked and own articles, phone binding and block-list
 * calls, each forwarded with its arguments in order to a UserDao built in the constructor. Methods
 * return nothing; outcomes arrive only through the caller's NetCallBack, whose type parameter
 * fixes what the callback receives. The service keeps no state other than that DAO.
 */
package com.prinono.base.xnet.service.Impl;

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
import com.prinono.base.xnet.dao.UserDao;
import com.prinono.base.xnet.dao.impl.UserDaoImpl;
import com.prinono.base.xnet.service.UserService;
import com.prinono.xbase.net.back.NetCallBack;

import java.util.Map;

public class UserServiceImpl implements UserService {

    private UserDao dao;

    public UserServiceImpl() {
        dao = new UserDaoImpl();
    }

    @Override
    public void getUserCounts(String userId, NetCallBack<Result<UserCounts>> back) {
        dao.getUserCounts(userId, back);
    }

    /**
     * The map goes to the DAO as the same reference, and the callback is typed to receive a User
     * back.
     */
    @Override
    public void updateUserInfo(Map<String, Object> map, NetCallBack<Result<User>> back) {
        dao.updateUserInfo(map, back);
    }

    /**
     * Needs token and type as well as page and userId, whereas onUserZan takes a token but no type
     * and getMyAllFollow takes neither.
     */
    @Override
    public void onMyAllArticle(int page, String userId, String token, String type, NetCallBack<Result<BaseListResult<Article>>> back) {
        dao.onMyAllArticle(page, userId, token, type, back);
    }

    /**
     * Forwards only an article id, with no user id or token; it is separate from
     * OpusServiceImpl.onDelete, which takes an opus id.
     */
    @Override
    public void onDelete(String articleId, NetCallBack<Result> back) {
        dao.onDelete(articleId, back);
    }

    @Override
    public void getMyAllFollow(int page, String userId, NetCallBack<Result<BaseListResult<FollowUser>>> back) {
        dao.getMyAllFollow(page, userId, back);
    }

    @Override
    public void onFansList(int page, String userId, NetCallBack<Result<BaseListResult<Fans>>> back) {
        dao.onFansList(page, userId, back);
    }

    @Override
    public void onUserZan(int page, String userId, String token, NetCallBack<Result<BaseListResult<Article>>> back) {
        dao.onUserZan(page, userId, token, back);
    }

    @Override
    public void onUserInfo(String userId, NetCallBack<Result<UInfo>> back) {
        dao.onUserInfo(userId, back);
    }

    /**
     * Phone binding is split into a code request for the phone and a phone-plus-code call below,
     * both reporting a plain BaseResult.
     */
    @Override
    public void onBindPhoneGetCode(String phone, NetCallBack<BaseResult> back) {
        dao.onBindPhoneGetCode(phone, back);
    }

    @Override
    public void onBindPhone(String phone, String code, NetCallBack<BaseResult> back) {
        dao.onBindPhone(phone, code, back);
    }

    @Override
    public void onBlock(String userId, String blockId, String token, NetCallBack<Result> back) {
        dao.onBlock(userId, blockId, token, back);
    }

    @Override
    public void onBlackList(int page, String userId, NetCallBack<Result<BaseListResult<BlackList>>> back) {
        dao.onBlackList(page, userId, back);
    }

}
