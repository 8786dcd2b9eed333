/*
 * Pages through the user's blacklist in an XRecyclerView with pull-to-refresh and load-more, and
 * lets each row open that user's home page or be unblocked. BlackListPresenter fetches pages and
 * unblocks users, and its results come back through onBlackListResult and onBlockResult. Fetched
 * rows are appended to the data list, which is the list pushed to the adapter each time. The page
 * and totalPage fields bound how far load-more may go. An empty or failed first page shows the
 * null view with the blacklist hint text.
 */
package com.prinera.ituyi.activity.drawer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.prinera.ituyi.R;
import com.prinera.ituyi.adapter.BlackListAdapter;
import com.prinera.ituyi.observer.IBlackListObserver;
import com.prinera.ituyi.presenter.BlackListPresenter;
import com.prinera.ituyi.presenter.Impl.BlackListPresenterImpl;
import com.prinera.ituyi.view.BlackListView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.prinono.arouter.ARouter;
import com.prinono.base.base.BaseTitleBarActivity;
import com.prinono.base.xnet.bean.BlackList;
import com.prinono.base.xnet.bean.base.BaseListResult;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.mvp.XBasePresenter;
import com.prinono.xbase.utils.ResourceUtil;
import com.prinono.xbase.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单页
 */
public class BlackListActivity extends BaseTitleBarActivity<BlackListPresenter> implements BlackListView {
    private XRecyclerView xRecyclerView;

    private BlackListAdapter adapter;

    private BlackListPresenter presenter;

    // 黑名单列表
    private List<BlackList> data;

    /**
     * Page numbers start at 1; totalPage starts at 0 and is set from each successful response.
     */
    private int page = 1;
    private int totalPage;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_black_list;
    }

    @Override
    protected int getTitleBarBgColor() {
        return ResourceUtil.getColors(R.color.white);
    }

    @Override
    protected void initContentView(View view) {
        super.initContentView(view);

        xRecyclerView = (XRecyclerView) view.findViewById(R.id.black_list_recycler_view);

        setXRecyclerView();
    }

    // XRecyclerView
    private void setXRecyclerView() {
        // Built from Utils.getContext() rather than from the activity.
        LinearLayoutManager layoutManager = new LinearLayoutManager(Utils.getContext());
        xRecyclerView.setLayoutManager(layoutManager);
        // 刷新样式
        xRecyclerView.setRefreshProgressStyle(5);
        xRecyclerView.setLoadingMoreProgressStyle(5);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setPullRefreshEnabled(true);

        adapter = new BlackListAdapter(this);
        xRecyclerView.setAdapter(adapter);
    }

    @Override
    public void setUpData() {
        super.setUpData();

        // Created before the first request, so onBlackListResult always has a list to append to.
        data = new ArrayList<>();

        // 黑名单列表
        presenter.onBlackList(page, getUserId_2());
    }

    @Override
    public void setUpListener() {
        super.setUpListener();

        adapter.setObserver(new IBlackListObserver() {
            @Override
            public void onItemClick(int position) {
                BlackList blackList = (BlackList) adapter.getItem(position);

                // 个人主页
                Bundle bundle = new Bundle();
                // uid carries the blacklisted user's id, and isFollow is always sent as false to
                // the home page.
                bundle.putString("uid", blackList.getBlacklistId());
                bundle.putBoolean("isFollow", false);
                ARouter.getInstance().jumpActivity("app/home/page", bundle);
            }

            @Override
            public void onRemove(int position) {
                BlackList blackList = (BlackList) adapter.getItem(position);

                // Unblocks by the blacklisted id for the current user; the row leaves the list
                // only when onBlockResult comes back.
                presenter.onBlock(blackList.getBlacklistId(), getUserId_2());
            }
        });

        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                adapter.clear();
                presenter.onBlackList(page, getUserId_2());
            }

            @Override
            public void onLoadMore() {
                // Example: with totalPage 3, page 1 loads page 2, but at page 3 no request is made
                // and only the spinner is closed.
                if (page < totalPage) {
                    page++;
                    presenter.onBlackList(page, getUserId_2());
                }
                // Runs right after the request is sent, not when its result arrives, so the
                // loading footer closes before any new rows appear.
                setXRecyclerViewComplete();
            }
        });
    }

    // 刷新加载完毕
    private void setXRecyclerViewComplete() {
        xRecyclerView.loadMoreComplete();
        xRecyclerView.refreshComplete();
    }

    @Override
    public void setPresenter(XBasePresenter presenter) {
        this.presenter = (BlackListPresenter) presenter;
    }

    @Override
    public BlackListPresenter getPresenter() {
        return new BlackListPresenterImpl(this);
    }

    @Override
    protected String getMainTitle() {
        return "黑名单";
    }

    @Override
    protected String getNullViewText() {
        return "加入黑名单用户将无法关注、评论或私信你";
    }

    @Override
    protected int getNullViewImageResource() {
        return R.mipmap.image_no_data4;
    }

    @Override
    public void onBlackListResult(Result<BaseListResult<BlackList>> result) {
        // Example: pages=4 in the response sets totalPage to 4, which lets load-more go up to page
        // 4. A success with null data falls through to the null view, the same as a failed first
        // page.
        if (result.isSuccess() && result.getData() != null) {
            hideNullView();

            totalPage = result.getData().getPages();
            data.addAll(result.getData().getRows());

            adapter.updateView(data);
        } else if (!result.isSuccess() && page > 1) {
            // A failed later page keeps the rows shown and is asked again on the next load-more.
            page--;
        } else {
            // 空数据页
            showNullView();
        }
    }

    @Override
    public void onBlockResult(Result result, String userId) {
        // Matches on getBlacklistId and removes at most the first hit. The break after remove keeps the
        // for-each from touching the iterator again, which would throw
        // ConcurrentModificationException. The result argument is not read.
        for (BlackList list : data) {
            if (TextUtils.equals(userId, list.getBlacklistId())) {
                data.remove(list);
                break;
            }
        }

        // The whole remaining list is pushed to the adapter, even when no row matched.
        adapter.updateView(data);
    }
}
