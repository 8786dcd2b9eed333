/*
 * Topic tab of the collections screen. It reports CollectionType.circle and, instead of requesting
 * data, shows the empty-state tips as soon as it starts; a pull-to-refresh only stops the spinner.
 */
package com.prinera.ituyi.fragment.collection;

import com.prinera.ituyi.enums.CollectionType;
import com.prinera.ituyi.presenter.mine.BaseCollectPresenter;
import com.prinera.ituyi.presenter.mine.impl.BaseCollectPresenterImpl;
import com.prinera.ituyi.view.CollectCircleView;
import com.prinono.base.xnet.bean.Article;

import java.util.List;

/**
 * 我的收藏 new 话题
 * */
public class CollectCircleFragment extends BaseCollectFragment implements CollectCircleView {
    public static CollectCircleFragment getInstance() {
        CollectCircleFragment instance = new CollectCircleFragment();
        return instance;
    }
    @Override
    public CollectionType getCharType() {
        return CollectionType.circle;
    }
    @Override
    public void setUpData() {
        showNullView(true);
    }
    @Override
    public void onRefreshData(){
        super.onRefreshData();
        setXRecyclerViewComplete();
    }
    @Override
    public List<Article> getData() {
        return data;
    }
    @Override
    public BaseCollectPresenter getPresenter() {
        return new BaseCollectPresenterImpl(this);
    }
}
