/*
 * Opus tab of the collections screen, working like the dynamic tab but requesting type code 0.
 * Items are loaded a page at a time through the presenter, appended to data and redrawn. Refresh
 * clears the list and restarts at page 1, and load-more stops once page reaches totalPages. The
 * follow, like and count receivers are bound on creation and unbound on destroy.
 */
package com.prinera.ituyi.fragment.collection;

import com.prinera.ituyi.enums.CollectionType;
import com.prinera.ituyi.presenter.mine.BaseCollectPresenter;
import com.prinera.ituyi.presenter.mine.impl.BaseCollectPresenterImpl;
import com.prinera.ituyi.view.CollectOpusView;
import com.prinono.base.xnet.bean.Article;

import java.util.List;

/**
 * 我的收藏 new 创作
 * */
public class CollectOpusFragment extends BaseCollectFragment implements CollectOpusView {
    /**
     * Page number last requested; starts at 1 and only grows through load-more until a refresh
     * resets it.
     */
    private int page=1;//默认第一页数据
    public static CollectOpusFragment getInstance() {
        CollectOpusFragment instance = new CollectOpusFragment();
        return instance;
    }
    @Override
    public CollectionType getCharType() {
        return CollectionType.opus;
    }
    @Override
    public void setUpData() {
        // Type code 0 is passed on every list request in this class.
        presenter.onCollectionList(0,page,getUserId());
    }
    @Override
    public List<Article> getData() {
        return data;
    }
    @Override
    public void onCreated() {
        super.onCreated();
        // Binds the shared receivers from the base class, so follow, like and comment count
        // changes update matching rows here.
        bindReceiver("com.prinera.ituyi.follow.state.receiver", followReceiver);
        bindReceiver("com.prinera.ituyi.zan.state.receiver", zanReceiver);
        bindReceiver("com.prinera.ituyi.notice.zan.count.change.receiver", countNoticeReceiver);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        unBindReceiver(followReceiver);
        unBindReceiver(zanReceiver);
        unBindReceiver(countNoticeReceiver);
    }
    @Override
    public void onRefreshData(){
        super.onRefreshData();
        // Clearing first means the page-1 result from the presenter replaces the list rather than
        // being added to the old rows.
        mAdapter.resetView();
        data.clear();
        page=1;
        presenter.onCollectionList(0,page,getUserId());
    }
    @Override
    public void onLoadMoreData(){
        super.onLoadMoreData();
        // Requests the next page only while page < totalPages; at or past it, a toast shows and
        // the spinners stop.
        if(page<totalPages) {
            page++;
            presenter.onCollectionList(0,page,getUserId());
        }else {
            showToastTips("没有更多数据了");
            setXRecyclerViewComplete();
        }
    }
    @Override
    public BaseCollectPresenter getPresenter() {
        return new BaseCollectPresenterImpl(this);
    }

    @Override
    public void onCollectOpusResult(List<Article> opusList) {
        // Hides the empty tips, marks items for collection display and appends them to data before
        // the full list is handed to the adapter.
        showNullView(false);
        for (Article item : opusList) {
            item.setCollectShow(true);
        }
        data.addAll(opusList);
        mAdapter.refreshView(data);
        setXRecyclerViewComplete();
    }


}
