/*
 * Declares the requests on opus sets: building, sorting, deleting and revising sets, adding or
 * removing an opus, and listing a set's contents or a user's sets. Four of the methods deliver a
 * ResultL<OpusSet> through their callback, and most take a parameter map in place of typed
 * arguments.
 */
package com.prinono.base.xnet.dao;

import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.OpusSet;
import com.prinono.base.xnet.bean.base.BaseListResult;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.base.xnet.bean.base.ResultL;
import com.prinono.xbase.net.back.NetCallBack;

import java.util.Map;

public interface OpusDao {
    void onBuilder(String userId, String title, NetCallBack<ResultL<OpusSet>> backResult);

    void onSort(Map<String, Object> headerMap, NetCallBack<ResultL<OpusSet>> backResult);

    /**
     * The target is identified by memberId, not by a set id.
     */
    void onDelete(String memberId, NetCallBack<ResultL<OpusSet>> backResult);

    void onRevise(Map<String, Object> headerMap, NetCallBack<Result<OpusSet>> backResult);

    void onAddOrRemoveOpus(Map<String, Object> headerMap, NetCallBack<Result> backResult);

    void onOpusListDetail(Map<String, Object> headerMap, NetCallBack<Result<BaseListResult<Article>>> backResult);

    void onOpusInOpusList(Map<String, Object> headerMap, NetCallBack<Result<BaseListResult<Article>>> backResult);

    void onUserOpusList(String userId, NetCallBack<ResultL<OpusSet>> backResult);
}
