/*
 * Shared base for the search result tabs. It sets up an XRecyclerView with a vertical list and a
 * SearchResultAdapter, owns the data list that subclasses fill, and routes adapter clicks to
 * login, a user page, article detail or a "look more" broadcast. Subclasses supply the layout and
 * list id, choose which gestures exist through getLoadingMoreEnabled and getPullRefreshEnabled,
 * and answer scroll-to-end in onLoadMoreData. They call setXRecyclerViewComplete after each load,
 * and use showNullView and hideNullView for the empty state.
 */
package com.prinera.ituyi.fragment.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.prinera.ituyi.R;
import com.prinera.ituyi.adapter.SearchResultAdapter;
import com.prinera.ituyi.bean.SearchResult;
import com.prinera.ituyi.enums.SearchType;
import com.prinera.ituyi.observer.ISearchResultClickListener;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.prinono.arouter.ARouter;
import com.prinono.base.base.BaseFragment;
import com.prinono.base.base.BasePresenter;
import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.FollowUser;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchBaseFragment<P extends BasePresenter> extends BaseFragment<P> {

    /**
     * Public so subclasses can append to it or swap it whole. It is created empty in initialize.
     */
    public List<SearchResult> data;
    public SearchResultAdapter adapter;
    public XRecyclerView xRecyclerView;
    /**
     * Found by a fixed id, so every layout returned by getViewLayout needs a view with that id for
     * the empty-state toggles.
     */
    private TextView nullView;


    @Override
    public int getLayoutId() {
        return getViewLayout();
    }

    @Override
    public void initView(View view) {
        // The id comes from the subclass and must exist in the layout given by getViewLayout.
        xRecyclerView = view.findViewById(getXRecyclerViewId());
        initXRecyclerView();

        nullView = view.findViewById(R.id.fragment_search_null);
    }

    public void initXRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setRefreshProgressStyle(5);
        xRecyclerView.setLoadingMoreProgressStyle(5);

        // These hooks are read only here, during view setup; a subclass fixes its choice by
        // overriding them.
        xRecyclerView.setLoadingMoreEnabled(getLoadingMoreEnabled());
        xRecyclerView.setPullRefreshEnabled(getPullRefreshEnabled());

        adapter = new SearchResultAdapter();
        xRecyclerView.setAdapter(adapter);
    }


    @Override
    public void initialize() {
        data = new ArrayList<>();
        // data exists before setUpData runs, so subclasses may use it there.
        setUpData();
    }

    @Override
    public void setListener() {
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            // Pull refresh is off by default, so this callback is left empty.
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                onLoadMoreData();
            }
        });

        adapter.setISearchResultClickListener(new ISearchResultClickListener() {
            @Override
            public void onFollowState(int position) {
                // Logged-out users are sent to the login screen with origin 1, and the handler
                // returns.
                if(!isLogin()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("origin", 1);
                    ARouter.getInstance().jumpActivity("account/login/self", bundle);
                    return;
                }
            }

            @Override
            public void onMore(int position) {
                // Reads the row from data, so position must index data as it was last passed to
                // the adapter; the user and article handlers read from the adapter instead.
                SearchResult result = data.get(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The label text picks the type. A label that matches neither case sends the
                // broadcast with no type in the bundle.
                switch (result.getMore()) {
                    case "查看更多用户" :
                        bundle.putSerializable("type", SearchType.user);
                        break;
                    case "发现更多精彩话题" :
                        bundle.putSerializable("type", SearchType.conversation);
                        break;
                }
                intent.putExtra("bundle", bundle);
                intent.setAction("com.prinera.ituyi.search.result.look.more.receiver");
                getActivity().sendBroadcast(intent);
            }

            @Override
            public void onConversation(int position) {
                // Only shows the tapped position as a toast.
                showToastTips("" + position);
            }

            @Override
            public void onUser(int position) {
                // Expects the row to hold a FollowUser; its uid and follow flag go to the home
                // page route.
                FollowUser followUser = adapter.getItem(position).getFollowUser();
                Bundle bundle = new Bundle();
                bundle.putString("uid", followUser.getUid());
                bundle.putBoolean("isFollow", followUser.isFocus());
                ARouter.getInstance().jumpActivity("app/home/page", bundle);
            }

            @Override
            public void onArticle(int position) {
                Article article = adapter.getItem(position).getArticle();
                Bundle bundle = new Bundle();
                bundle.putSerializable("article", article);
                // Passes the whole Article as a Serializable to the detail route.
                ARouter.getInstance().jumpActivity("app/article/detail_copy",bundle);
            }
        });
    }


    public void setXRecyclerViewComplete() {
        // Ends both the load-more and refresh states, so either gesture can fire again.
        xRecyclerView.loadMoreComplete();
        xRecyclerView.refreshComplete();
    }



    /**
     * On by default; ConversationFragment still calls setXRecyclerViewComplete in onLoadMoreData
     * so the footer closes.
     */
    public boolean getLoadingMoreEnabled() {
        return true;
    }

    public boolean getPullRefreshEnabled() {
        return false;
    }


    public abstract void setUpData();

    public abstract void onLoadMoreData();

    public abstract List<SearchResult> getData();

    public abstract int getViewLayout();

    public abstract int getXRecyclerViewId();


    public void showNullView() {
        nullView.setVisibility(View.VISIBLE);
    }


    public void hideNullView() {
        nullView.setVisibility(View.GONE);
    }
}
