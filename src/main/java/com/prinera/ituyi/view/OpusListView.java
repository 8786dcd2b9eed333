/*
 * A narrower counterpart of OpusListDetailView for OpusListPresenter: the OpusSet list plus
 * onBuilderSuc and onDeleteSuc, both receiving a ResultL of OpusSet.
 */
package com.prinera.ituyi.view;

import com.prinera.ituyi.presenter.mine.OpusListPresenter;
import com.prinono.base.base.BaseView;
import com.prinono.base.xnet.bean.OpusSet;
import com.prinono.base.xnet.bean.base.ResultL;

import java.util.List;

public interface OpusListView extends BaseView<OpusListPresenter> {
    void onUserOpusList(List<OpusSet> opusSets);
    void onBuilderSuc(ResultL<OpusSet> resultL);
    void onDeleteSuc(ResultL<OpusSet> resultL);
}
