/*
 * Declares asynchronous opus-set operations, each reporting only through a NetCallBack; the
 * list-shaped answers use ResultL<OpusSet>, and the article lists use
 * Result<BaseListResult<Article>>.
 */
package com.prinono.base.xnet.service;

import com.prinono.base.base.BaseService;
import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.OpusSet;
import com.prinono.base.xnet.bean.base.BaseListResult;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.base.xnet.bean.base.ResultL;
import com.prinono.xbase.net.back.NetCallBack;

import java.util.Map;

public interface OpusService extends BaseService {

    void onUserOpusList(String id, NetCallBack<ResultL<OpusSet>> back);

    void onBuilder(String name, String id, NetCallBack<ResultL<OpusSet>> back);

    void onDelete(String id, NetCallBack<ResultL<OpusSet>> back);

    /**
     * Map-based methods carry every request field in the map, so the interface fixes no keys.
     */
    void onSort(Map<String, Object> map, NetCallBack<ResultL<OpusSet>> back);

    void onRevise(Map<String, Object> map, NetCallBack<Result<OpusSet>> back);

    void onOpusListDetail(Map<String, Object> map, NetCallBack<Result<BaseListResult<Article>>> back);

    void onOpusInOpusList(Map<String, Object> map, NetCallBack<Result<BaseListResult<Article>>> back);

    void onAddOrRemoveOpus(Map<String, Object> map, NetCallBack<Result> back);


}
