/*
 * Implements UserDao by sending each user request asynchronously through Retrofit. Every method
 * uses reGo_v1() to build an APIService proxy on a fixed host, registers the Call with HttpManager
 * under XBaseApplication.class, and then enqueues it so the caller's NetCallBack receives the
 * result. The five list methods fix the page size at 20 instead of taking it from the caller.
 * updateUserInfo is the only one that passes its arguments as a map, through converter2 inherited
 * from ParamsConverter.
 */
package com.prinono.base.xnet.dao.impl;

import com.prinono.base.xnet.api.APIService;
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
import com.prinono.xbase.XBaseApplication;
import com.prinono.xbase.manager.HttpManager;
import com.prinono.xbase.net.ParamsConverter;
import com.prinono.xbase.net.back.NetCallBack;

import java.util.Map;

import retrofit2.Call;

/**
 * Declares no fields, so each request is independent and concurrent calls each get their own Call
 * object.
 */
public class UserDaoImpl extends ParamsConverter implements UserDao {

    @Override
    public void getUserCounts(String userId, NetCallBack<Result<UserCounts>> back) {
        // Every method here builds and registers through reGo_v1(), never reGo().
        Call<Result<UserCounts>> call = HttpManager.reGo_v1()
                .baseUrl("http://203.0.113.10:8087/")
                .createService(APIService.class)
                .getUserCounts(userId);
        HttpManager.reGo_v1().addCall(XBaseApplication.class, call);
        call.enqueue(back);
    }

    @Override
    public void updateUserInfo(Map<String, Object> map, NetCallBack<Result<User>> back) {
        // The map passes through converter2 before reaching the endpoint; the keys and value types
        // must be whatever APIService.updateUserInfo accepts.
        Call<Result<User>> call = HttpManager.reGo_v1()
                .baseUrl("http://203.0.113.10:8087/")
                .createService(APIService.class)
                .updateUserInfo(converter2(map));
        HttpManager.reGo_v1().addCall(XBaseApplication.class, call);
        call.enqueue(back);
    }

    @Override
    public void onMyAllArticle(int page, String id, String state, String token, NetCallBack<Result<BaseListResult<Article>>> back) {
        // The argument order differs from this method's own: the fixed page size 20 goes fourth,
        // between state and token, so page 2 sends (2, id, state, 20, token).
        Call<Result<BaseListResult<Article>>> call = HttpManager.reGo_v1()
                .baseUrl("http://203.0.113.10:8087/").createService(APIService.class)
                .onMyAllArticle(page, id, state, 20, token);
        HttpManager.reGo_v1().addCall(XBaseApplication.class, call);
        call.enqueue(back);
    }

    @Override
    public void onDelete(String articleId, NetCallBack<Result> back) {
        // Raw Result, so back gets no typed payload.
        Call<Result> call = HttpManager.reGo_v1()
                .baseUrl("http://203.0.113.10:8087/")
                .createService(APIService.class)
                .onDelete(articleId);
        HttpManager.reGo_v1().addCall(XBaseApplication.class, call);
        call.enqueue(back);
    }

    @Override
    public void getMyAllFollow(int page, String userId, NetCallBack<Result<BaseListResult<FollowUser>>> back) {
        // Here 20 goes second, before userId, so page 3 sends (3, 20, userId).
        Call<Result<BaseListResult<FollowUser>>> call = HttpManager.reGo_v1()
                .baseUrl("http://203.0.113.10:8087/").createService(APIService.class)
                .getMyAllFollow(page, 20, userId);
        HttpManager.reGo_v1().addCall(XBaseApplication.class, call);
        call.enqueue(back);
    }

    @Override
    public void onFansList(int page, String userId, NetCallBack<Result<BaseListResult<Fans>>> back) {
        // Same (page, 20, userId) layout as getMyAllFollow.
        Call<Result<BaseListResult<Fans>>> call = HttpManager.reGo_v1()
                .baseUrl("http://203.0.113.10:8087/").createService(APIService.class)
                .onFansList(page, 20, userId);
        HttpManager.reGo_v1().addCall(XBaseApplication.class, call);
        call.enqueue(back);
    }

    @Override
    public void onUserZan(int page, String userId, String token, NetCallBack<Result<BaseListResult<Article>>> back) {
        // 20 sits between userId and token; token is forwarded unchanged.
        Call<Result<BaseListResult<Article>>> call = HttpManager.reGo_v1()
                .baseUrl("http://203.0.113.10:8087/").createService(APIService.class)
                .onUserZan(page, userId, 20, token);
        HttpManager.reGo_v1().addCall(XBaseApplication.class, call);
        call.enqueue(back);
    }

    @Override
    public void onUserInfo(String belongId, NetCallBack<Result<UInfo>> back) {
        Call<Result<UInfo>> call = HttpManager.reGo_v1().
                baseUrl("http://203.0.113.10:8087/").
                createService(APIService.class).
                onUserInfo(belongId);
        HttpManager.reGo_v1().addCall(XBaseApplication.class, call);
        // Returns before the response arrives; back is invoked later.
        call.enqueue(back);
    }

    @Override
    public void onBindPhoneGetCode(String phone, NetCallBack<BaseResult> back) {
        // Answers with the non-generic BaseResult rather than Result, as onBindPhone does.
        Call<BaseResult> call = HttpManager.reGo_v1().
                baseUrl("http://203.0.113.10:8087/").
                createService(APIService.class).
                onBindPhoneGetCode(phone);
        HttpManager.reGo_v1().addCall(XBaseApplication.class, call);
        call.enqueue(back);
    }

    @Override
    public void onBindPhone(String phone, String code, NetCallBack<BaseResult> back) {
        Call<BaseResult> call = HttpManager.reGo_v1().
                baseUrl("http://203.0.113.10:8087/").
                createService(APIService.class).
                onBindPhone(phone, code);
        HttpManager.reGo_v1().addCall(XBaseApplication.class, call);
        call.enqueue(back);
    }

    @Override
    public void onBlock(String userId, String type, String targetId, NetCallBack<Result> back) {
        // type and targetId are forwarded as strings without any check here.
        Call<Result> call = HttpManager.reGo_v1().
                baseUrl("http://203.0.113.10:8087/").
                createService(APIService.class).
                onBlock(userId, type, targetId);
        HttpManager.reGo_v1().addCall(XBaseApplication.class, call);
        call.enqueue(back);
    }

    @Override
    public void onBlackList(int next, String userId, NetCallBack<Result<BaseListResult<BlackList>>> back) {
        // next goes first with 20 after it, the same layout as the follow and fans lists, so next
        // 40 sends (40, 20, userId).
        Call<Result<BaseListResult<BlackList>>> call = HttpManager.reGo_v1().
                baseUrl("http://203.0.113.10:8087/").
                createService(APIService.class).
                onBlackList(next, 20, userId);
        HttpManager.reGo_v1().addCall(XBaseApplication.class, call);
        call.enqueue(back);
    }
}
