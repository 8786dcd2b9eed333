/*
 * Contract for the screen listing a user's opus sets: loading them, deleting one by id, onBuilder
 * with an id and set name, resetData and sorting the list.
 */
package com.prinera.ituyi.presenter.mine;

import com.prinono.base.base.BasePresenter;
import com.prinono.base.xnet.bean.OpusSet;

import java.util.List;

/**
 * @explain - 图案系列
 */
public interface OpusListPresenter extends BasePresenter {

    void onUserOpusList(String userId);

    void onDelete(String id);

    void onBuilder(String id, String opusSetName);

    List<OpusSet> resetData(List<OpusSet> list);

    void onSort(List<OpusSet> list);
}
