/*
 * Opus set calls (listing a user's sets, building, deleting, sorting, revising, and listing or
 * changing the articles in a set) are forwarded to an OpusDao made in the constructor. Every
 * method is void and passes the caller's NetCallBack on, so results arrive only there.
 */
package com.prinono.base.xnet.service.Impl;

import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.OpusSet;
import com.prinono.base.xnet.bean.base.BaseListResult;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.base.xnet.bean.base.ResultL;
import com.prinono.base.xnet.dao.OpusDao;
import com.prinono.base.xnet.dao.impl.OpusDaoImpl;
import com.prinono.base.xnet.service.OpusService;
import com.prinono.xbase.net.back.NetCallBack;

import java.util.Map;

public class OpusServiceImpl implements OpusService {

    private OpusDao dao;

    public OpusServiceImpl() {
        dao = new OpusDaoImpl();
    }


    @Override
    public void onUserOpusList(String userId, NetCallBack<ResultL<OpusSet>> back) {
        dao.onUserOpusList(userId, back);
    }

    /**
     * onUserOpusList, onBuilder, onDelete and onSort are typed to deliver a ResultL<OpusSet> list,
     * while onRevise delivers a single Result<OpusSet>.
     */
    @Override
    public void onBuilder(String userId, String opusId, NetCallBack<ResultL<OpusSet>> back) {
        dao.onBuilder(userId, opusId, back);
    }

    @Override
    public void onDelete(String opusId, NetCallBack<ResultL<OpusSet>> back) {
        dao.onDelete(opusId, back);
    }

    /**
     * The map is forwarded by reference without inspection; its keys are agreed between the caller
     * and the DAO.
     */
    @Override
    public void onSort(Map<String, Object> map, NetCallBack<ResultL<OpusSet>> back) {
        dao.onSort(map, back);
    }

    @Override
    public void onRevise(Map<String, Object> map, NetCallBack<Result<OpusSet>> back) {
        dao.onRevise(map, back);
    }

    @Override
    public void onOpusListDetail(Map<String, Object> map, NetCallBack<Result<BaseListResult<Article>>> back) {
        dao.onOpusListDetail(map, back);
    }

    @Override
    public void onOpusInOpusList(Map<String, Object> map, NetCallBack<Result<BaseListResult<Article>>> back) {
        dao.onOpusInOpusList(map, back);
    }

    /**
     * Reports only a bare Result, unlike the two article-list calls above.
     */
    @Override
    public void onAddOrRemoveOpus(Map<String, Object> map, NetCallBack<Result> back) {
        dao.onAddOrRemoveOpus(map, back);
    }

}
