/*
 * Base screen for a pull-to-refresh, load-more list. initContentView finds the XRecyclerView in a
 * shared layout and gives it a vertical linear layout and a new BaseFollowAdapter. setUpListener
 * sends the view's refresh and load-more gestures to the onRefreshData and onLoadMoreData hooks,
 * which subclasses override. Subclasses supply the title through getBarTitle and call
 * setXRecyclerViewComplete when a request ends. setUpListener dereferences xRecyclerView, so it
 * depends on initContentView having run first.
 */
package com.prinera.ituyi.activity.mine;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.prinera.ituyi.R;
import com.prinera.ituyi.adapter.BaseFollowAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.prinono.base.base.BasePresenter;
import com.prinono.base.base.BaseTitleBarActivity;
import com.prinono.xbase.utils.ResourceUtil;

public abstract class BaseFollowActivity<P extends BasePresenter> extends BaseTitleBarActivity<P> {

    protected XRecyclerView xRecyclerView;
    protected BaseFollowAdapter adapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_base_my_follow;
    }

    @Override
    protected String getMainTitle() {
        return getBarTitle();
    }

    @Override
    protected int getTitleBarBgColor() {
        return ResourceUtil.getColors(R.color.white);
    }

    @Override
    protected void initContentView(View contentView) {
        super.initContentView(contentView);
        xRecyclerView = contentView.findViewById(R.id.base_mine_follow_recycler_view);
        // The adapter is created here, so it stays null until initContentView has run.
        setXRecyclerView();
    }

    private void setXRecyclerView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.setRefreshProgressStyle(5);
        xRecyclerView.setLoadingMoreProgressStyle(5);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setPullRefreshEnabled(true);

        adapter = new BaseFollowAdapter();
        xRecyclerView.setAdapter(adapter);
    }

    @Override
    public void setUpListener() {
        super.setUpListener();
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                onRefreshData();
            }

            @Override
            public void onLoadMore() {
                onLoadMoreData();
            }
        });
    }

    /**
     * 结束加载更多、刷新
     */
    public void setXRecyclerViewComplete() {
        xRecyclerView.loadMoreComplete();
        xRecyclerView.refreshComplete();
    }

    /**
     * The default hooks are empty, so a subclass overrides only the gestures it supports.
     */
    protected void onRefreshData() {

    }

    protected void onLoadMoreData() {
    }

    /**
     * Supplies the text that getMainTitle shows in the title bar.
     */
    public abstract String getBarTitle();
}
