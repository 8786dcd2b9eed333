/*
 * Sends the opus-set requests declared by OpusDao asynchronously through Retrofit. Each method
 * follows the same three steps: build an APIService proxy on a fixed host from HttpManager,
 * register the resulting Call under XBaseApplication.class, then enqueue it so the caller's
 * NetCallBack receives the parsed ResultL or Result later. The three id-based methods use
 * reGo_v1() with plain arguments. The five map-based methods use reGo() and first pass the map
 * through converter2, inherited from ParamsConverter. The class declares no fields of its own, so
 * calls do not depend on each other.
 */
package com.prinono.base.xnet.dao.impl;

import com.prinono.base.xnet.api.APIService;
import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.OpusSet;
import com.prinono.base.xnet.bean.base.BaseListResult;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.base.xnet.bean.base.ResultL;
import com.prinono.base.xnet.dao.OpusDao;
import com.prinono.xbase.XBaseApplication;
import com.prinono.xbase.manager.HttpManager;
import com.prinono.xbase.net.ParamsConverter;
import com.prinono.xbase.net.back.NetCallBack;

import java.util.Map;

import retrofit2.Call;

/**
 * Extends ParamsConverter for converter2, which the map-based methods use to turn their Map into
 * the request argument.
 */
public class OpusDaoImpl extends ParamsConverter implements OpusDao {

    @Override
    public void onUserOpusList(String id, NetCallBack<ResultL<OpusSet>> back) {
        // The chain sets the host, creates the APIService proxy and invokes its endpoint method;
        // nothing is sent until enqueue below.
        Call<ResultL<OpusSet>> call = HttpManager.reGo_v1()
                .baseUrl("http://203.0.113.10:8087/")
                .createService(APIService.class)
                .onUserOpusList(id);
        // reGo_v1() is called a second time here for registration, and registration comes before
        // enqueue so the call is already tracked when the request starts.
        HttpManager.reGo_v1().addCall(XBaseApplication.class, call);
        // enqueue returns at once, so back must be a Retrofit Callback and is invoked later with
        // the response or failure; a Retrofit Call runs only once, so each method builds a fresh
        // one.
        call.enqueue(back);
    }

    @Override
    public void onBuilder(String articleId, String name, NetCallBack<ResultL<OpusSet>> back) {
        Call<ResultL<OpusSet>> call = HttpManager.reGo_v1()
                .baseUrl("http://203.0.113.10:8087/")
                .createService(APIService.class)
                .onBuilder(articleId, name);
        HttpManager.reGo_v1().addCall(XBaseApplication.class, call);
        call.enqueue(back);
    }

    /**
     * Calls the endpoint named onDeleteOpus, not onDelete, and is typed to receive a
     * ResultL<OpusSet> rather than a bare Result.
     */
    @Override
    public void onDelete(String opusId, NetCallBack<ResultL<OpusSet>> back) {
        Call<ResultL<OpusSet>> call = HttpManager.reGo_v1()
                .baseUrl("http://203.0.113.10:8087/")
                .createService(APIService.class)
                .onDeleteOpus(opusId);
        HttpManager.reGo_v1().addCall(XBaseApplication.class, call);
        call.enqueue(back);
    }

    /**
     * From here on both the build and the registration use reGo() rather than reGo_v1(), and the
     * caller's map reaches the endpoint only after converter2 converts it.
     */
    @Override
    public void onSort(Map<String, Object> map, NetCallBack<ResultL<OpusSet>> back) {
        Call<ResultL<OpusSet>> call = HttpManager.reGo()
                .baseUrl("http://203.0.113.10:8087/")
                .createService(APIService.class)
                .onSort(converter2(map));
        HttpManager.reGo().addCall(XBaseApplication.class, call);
        call.enqueue(back);
    }

    /**
     * Answers with a single OpusSet in Result, unlike the list-typed ResultL of the methods above.
     */
    @Override
    public void onRevise(Map<String, Object> map, NetCallBack<Result<OpusSet>> back) {
        Call<Result<OpusSet>> call = HttpManager.reGo()
                .baseUrl("http://203.0.113.10:8087/")
                .createService(APIService.class)
                .onRevise(converter2(map));
        HttpManager.reGo().addCall(XBaseApplication.class, call);
        call.enqueue(back);
    }

    /**
     * Both detail methods share the Result<BaseListResult<Article>> response type; any paging keys
     * travel inside the map.
     */
    @Override
    public void onOpusListDetail(Map<String, Object> map, NetCallBack<Result<BaseListResult<Article>>> back) {
        Call<Result<BaseListResult<Article>>> call = HttpManager.reGo()
                .baseUrl("http://203.0.113.10:8087/")
                .createService(APIService.class)
                .onOpusListDetail(converter2(map));
        HttpManager.reGo().addCall(XBaseApplication.class, call);
        call.enqueue(back);
    }

    @Override
    public void onOpusInOpusList(Map<String, Object> map, NetCallBack<Result<BaseListResult<Article>>> back) {
        Call<Result<BaseListResult<Article>>> call = HttpManager.reGo()
                .baseUrl("http://203.0.113.10:8087/")
                .createService(APIService.class)
                .onOpusInOpusList(converter2(map));
        HttpManager.reGo().addCall(XBaseApplication.class, call);
        call.enqueue(back);
    }

    /**
     * Raw Result, so no payload type is checked at compile time for back.
     */
    @Override
    public void onAddOrRemoveOpus(Map<String, Object> map, NetCallBack<Result> back) {
        Call<Result> call = HttpManager.reGo()
                .baseUrl("http://203.0.113.10:8087/")
                .createService(APIService.class)
                .onAddOrRemoveOpus(converter2(map));
        HttpManager.reGo().addCall(XBaseApplication.class, call);
        call.enqueue(back);
    }
}
