/*
 * A BaseLayout that inflates a shared recycler layout and sets up its XRecyclerView from
 * overridable hooks for the layout manager, load-more and pull-refresh. Both paging features are
 * off by default. It registers itself as the loading listener, so subclasses override onRefresh
 * and onLoadMore and call setXRecyclerViewComplete when their data arrives.
 */
package com.prinera.ituyi.ui;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinera.ituyi.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class BaseRecyclerLayout extends BaseLayout implements XRecyclerView.LoadingListener {

    protected XRecyclerView xRecyclerView;
    protected RelativeLayout noData;

    public BaseRecyclerLayout(Context context) {
        super(context);
        // Runs after the super constructor has inflated getImplLayoutId. A subclass that overrides
        // that id must therefore still provide base_layout_recycler_view and no_data_view, or the
        // lookups below find nothing.
        setXRecyclerViewMode();
    }

    private void setXRecyclerViewMode() {
        xRecyclerView = findViewById(R.id.base_layout_recycler_view);
        noData = findViewById(R.id.no_data_view);
        xRecyclerView.setLayoutManager(getLayoutManager());
        xRecyclerView.setRefreshProgressStyle(5);
        xRecyclerView.setLoadingMoreProgressStyle(5);
        xRecyclerView.setLoadingMoreEnabled(isLoadingMoreEnabled());
        xRecyclerView.setPullRefreshEnabled(isPullRefreshEnabled());
        xRecyclerView.setLoadingListener(this);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.base_recycle_layout;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    public boolean isLoadingMoreEnabled() {
        return false;
    }

    public boolean isPullRefreshEnabled() {
        return false;
    }

    public void showNoData(boolean isShow) {
        if (isShow) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
    }

    public void setXRecyclerViewComplete() {
        // Ending both states stops the indicator of whichever gesture triggered the load, so
        // callers need not track which one it was.
        xRecyclerView.loadMoreComplete();
        xRecyclerView.refreshComplete();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
