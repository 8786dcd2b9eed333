/*
 * Shows the message tab as a pull-to-refresh list that starts with a single header row of type 0.
 * initView sets up the list and its adapter, initialize seeds the data with the header, and
 * setListener wires refresh plus the header's shortcuts to the likes, comments, fans and
 * collection screens.
 */
package com.prinera.ituyi.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.prinera.ituyi.R;
import com.prinera.ituyi.adapter.IMAdapter;
import com.prinera.ituyi.observer.IIMItemClickBiz;
import com.prinera.ituyi.presenter.IMPresenter;
import com.prinera.ituyi.presenter.Impl.IMPresenterImpl;
import com.prinera.ituyi.view.IMView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.prinono.arouter.ARouter;
import com.prinono.base.base.BaseFragment;
import com.prinono.base.xnet.bean.IMsg;
import com.prinono.xbase.mvp.XBasePresenter;

import java.util.ArrayList;
import java.util.List;

public class TabMsgFragment extends BaseFragment<IMPresenter> implements IMView {
    private XRecyclerView xRecyclerView;
    private List<IMsg> data;
    private IMAdapter adapter;
    private IMPresenter presenter;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_msg;
    }

    @Override
    public void initView(View view) {
        xRecyclerView = view.findViewById(R.id.tab_msg_fragment_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.setRefreshProgressStyle(5);
        xRecyclerView.setLoadingMoreProgressStyle(5);
        // Load-more is off and pull-to-refresh is on, so onRefresh is the loading callback that
        // the list is set up to trigger.
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setPullRefreshEnabled(true);
        adapter = new IMAdapter();
        xRecyclerView.setAdapter(adapter);

    }

    @Override
    public void initArgument() {

    }

    @Override
    public void initialize() {
        // A fresh list whose first element is the header; the adapter receives this same list.
        data = new ArrayList<>();
        addHeader();
        adapter.refreshView(data);

    }

    /**
     * Appends rather than replaces, so callers must clear data first if only one header should
     * remain.
     */
    private void addHeader() {
        IMsg im = new IMsg();
        // 0 表示头部条目
        im.setType(0);
        data.add(im);
    }

    @Override
    public void setListener() {
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh rebuilds the header through the adapter and then stops the spinner; no
                // messages are fetched here.
                adapter.resetView();
                addHeader();
                adapter.refreshView(data);
                setXRecyclerViewComplete();
            }

            @Override
            public void onLoadMore() {
            }
        });

        adapter.setIimItemClickBiz(new IIMItemClickBiz() {
            @Override
            public void onZanReward() {
                ARouter.getInstance().jumpActivity("app/msg/zan", null);
            }

            @Override
            public void onComments() {
                ARouter.getInstance().jumpActivity("app/msg/comments",null);
            }

            @Override
            public void onFans() {
                ARouter.getInstance().jumpActivity("app/mine/fans",null);
            }

            @Override
            public void onCollectShare() {
                ARouter.getInstance().jumpActivity("app/mine/drawer/collect",null);
            }

            @Override
            public void onItemClick(int position) {

            }
        });

    }

    /**
     * Ending both indicators covers whichever one triggered the call.
     */
    public void setXRecyclerViewComplete() {
        xRecyclerView.loadMoreComplete();
        xRecyclerView.refreshComplete();
    }

    @Override
    public IMPresenter getPresenter() {
        // Creates a new presenter bound to this view on every call.
        return new IMPresenterImpl(this);
    }

    @Override
    public void setPresenter(XBasePresenter presenter) {
        // The cast requires an IMPresenter; any other presenter type throws ClassCastException.
        this.presenter = (IMPresenter) presenter;
    }

    public static TabMsgFragment getInstance() {
        return new TabMsgFragment();
    }
}
