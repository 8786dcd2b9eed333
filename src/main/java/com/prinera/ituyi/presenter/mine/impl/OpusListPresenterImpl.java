/*
 * Manages a user's list of opus sets on the list screen: loading, creating, deleting and
 * reordering them. Loading, creating and deleting are requests whose logged replies go to the
 * view. onSort turns the current order into a request body and sends it. resetData makes a trimmed
 * copy of a list without any request.
 */
package com.prinera.ituyi.presenter.mine.impl;

import android.util.Log;

import com.prinera.ituyi.activity.HomeActivity;
import com.prinera.ituyi.bean.OpusSort;
import com.prinera.ituyi.presenter.mine.OpusListPresenter;
import com.prinera.ituyi.view.OpusListView;
import com.google.gson.Gson;
import com.prinono.base.xnet.DataManager;
import com.prinono.base.xnet.bean.OpusSet;
import com.prinono.base.xnet.bean.base.ResultL;
import com.prinono.xbase.net.back.NetCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpusListPresenterImpl implements OpusListPresenter {
    private OpusListView opusListView;

    public OpusListPresenterImpl(OpusListView opusListView) {
        this.opusListView = opusListView;
        opusListView.setPresenter(this);
    }

    @Override
    public void onUserOpusList(String userId) {
        DataManager.getInstance().getOpusService(HomeActivity.class).onUserOpusList(userId, new NetCallBack<ResultL<OpusSet>>() {
            @Override
            public void onSuccess(ResultL<OpusSet> result) {
                Log.e("用户作品集", new Gson().toJson(result));
                if (result.isSuccess()) {
                    opusListView.onUserOpusList(result.getData());
                }
            }
        });
    }

    @Override
    public void onBuilder(String name, String description) {
        DataManager.getInstance().getOpusService(HomeActivity.class).onBuilder(name, description, new NetCallBack<ResultL<OpusSet>>() {
            @Override
            public void onSuccess(ResultL<OpusSet> result) {
                Log.e("新建作品集", new Gson().toJson(result));
                // onBuilderSuc gets the reply even when creation failed.
                opusListView.onBuilderSuc(result);
            }
        });
    }

    @Override
    public void onDelete(String id) {
        DataManager.getInstance().getOpusService(HomeActivity.class).onDelete(id, new NetCallBack<ResultL<OpusSet>>() {
            @Override
            public void onSuccess(ResultL<OpusSet> result) {
                Log.e("删除", new Gson().toJson(result));
                opusListView.onDeleteSuc(result);
            }
        });
    }

    @Override
    public void onSort(List<OpusSet> resultL) {
        List<OpusSort> list = new ArrayList<>();
        Map<String, Object> sorts = new HashMap<>();
        // Each set is paired with its index as its new position, so [A, B, C] becomes (A.id, 0),
        // (B.id, 1), (C.id, 2); an empty input sends an empty "list".
        for (int i = 0; i < resultL.size(); i++) {
            list.add(new OpusSort(resultL.get(i).getId(), i));
        }
        sorts.put("list", list);
        DataManager.getInstance().getOpusService(HomeActivity.class).onSort(sorts, new NetCallBack<ResultL<OpusSet>>() {
            // The sort reply is only logged; the view is not told whether the new order was saved.
            @Override
            public void onSuccess(ResultL<OpusSet> result) {
                Log.e("排序", new Gson().toJson(result));
            }
        });
    }

    @Override
    public List<OpusSet> resetData(List<OpusSet> opusSets) {
        // Copies before removing so the caller's list keeps its first element; for [X, A, B] the
        // result is [A, B], and an empty list makes remove(0) throw IndexOutOfBoundsException.
        List<OpusSet> sets = new ArrayList<>();
        sets.addAll(opusSets);
        sets.remove(0);
        return sets;
    }
}
