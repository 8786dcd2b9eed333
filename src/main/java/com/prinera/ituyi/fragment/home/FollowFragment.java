/*
 * Runs the follow tab as two lists in one layout. The inherited list shows articles from followed
 * authors, and a second list of suggested users is shown when the user follows nobody;
 * showListOrRecycler keeps just one of the two visible. setUpData asks the presenter for the first
 * article page, and the presenter answers through the FollowView callbacks. onComplete appends
 * articles, onNoFollow switches to suggestions and asks for them, onFollowList fills the
 * suggestion list, and onTotalPages sets the paging limit.
 */
package com.prinera.ituyi.fragment.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.prinera.ituyi.R;
import com.prinera.ituyi.adapter.FollowListAdapter;
import com.prinera.ituyi.enums.ArtType;
import com.prinera.ituyi.observer.IItemClickBiz;
import com.prinera.ituyi.presenter.ArticlePresenter;
import com.prinera.ituyi.presenter.Impl.ArticlePresenterImpl;
import com.prinera.ituyi.ui.DialogTip;
import com.prinera.ituyi.view.FollowView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.prinono.arouter.ARouter;
import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.FollowUser;
import com.prinono.xbase.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注fragment
 */
public class FollowFragment extends BaseArticleFragment implements FollowView {

    private XRecyclerView xListView;
    private FollowListAdapter adapter;
    private List<FollowUser> followUsers;

    /**
     * Each call creates a new fragment with no arguments.
     */
    public static FollowFragment getInstance() {
        return new FollowFragment();
    }

    @Override
    public void onCreated() {
        super.onCreated();
        // Binds the follow, like, login and count receivers from the base class to their actions;
        // onDestroy unbinds each one.
        bindReceiver("com.prinera.ituyi.follow.state.receiver", followReceiver);
        bindReceiver("com.prinera.ituyi.zan.state.receiver", zanReceiver);
        bindReceiver("com.prinera.ituyi.notice.refresh.login.receiver", loginNotice);
        bindReceiver("com.prinera.ituyi.notice.zan.count.change.receiver", countNoticeReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unBindReceiver(followReceiver);
        unBindReceiver(zanReceiver);
        unBindReceiver(loginNotice);
        unBindReceiver(countNoticeReceiver);
    }

    @Override
    public void onLoginSuc() {
        super.onLoginSuc();
        // After a login the article feed reloads from page 1.
        onRefreshData();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Suggestion list: it refreshes by pulling, but load-more is turned off because
        // suggestions come as one batch.
        xListView = view.findViewById(R.id.home_follow_user_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        xListView.setLayoutManager(linearLayoutManager);
        xListView.setRefreshProgressStyle(5);
        xListView.setLoadingMoreProgressStyle(5);
        xListView.setLoadingMoreEnabled(false);
        xListView.setPullRefreshEnabled(true);
    }

    @Override
    public ArtType getType() {
        return ArtType.follow;
    }

    @Override
    public void setUpData() {
        // The suggestion adapter and its backing list are created here, and setListener
        // dereferences adapter, so it needs setUpData to have run first.
        followUsers = new ArrayList<>();
        adapter = new FollowListAdapter();
        xListView.setAdapter(adapter);
        // The first request is always for page 1 of followed-author articles; the result decides
        // which list is shown.
        presenter.onFollowArticle(page, getUserId());
    }

    @Override
    public void setListener() {
        super.setListener();

        adapter.setIItemClickBiz(new IItemClickBiz() {
            @Override
            public void onItemClick(int position) {
                FollowUser followUser = adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("uid", followUser.getUid());
                bundle.putBoolean("isFollow", followUser.isFollow());
                ARouter.getInstance().jumpActivity("app/home/page", bundle);
            }

            @Override
            public void onFollow(TextView textView, int position) {
                if (!isLogin()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("origin", 1);
                    ARouter.getInstance().jumpActivity("account/login/self", bundle);
                } else {
                    FollowUser followUser = adapter.getItem(position);
                    if (!followUser.isFollow()) {
                        textView.setBackgroundResource(R.drawable.shape_item_followed_user_btn_bg);
                        textView.setText(getString(R.string.followed));
                        textView.setTextColor(ResourceUtil.getColors(R.color._gray));
                        presenter.onActionFollow(getUserAvatar(), getUserId(), getUserNickName(), followUser.getUid());
                        adapter.updateItemFollow(position, followUsers, true);
                    } else {
                        new DialogTip(getContext())
                                .setListener((DialogTip.OnSureClickListener) () -> {
                                    textView.setBackgroundResource(R.drawable.shape_item_follow_user_btn_bg);
                                    textView.setText(getString(R.string.unFollow));
                                    textView.setTextColor(ResourceUtil.getColors(R.color.white));
                                    presenter.onActionUnFollow(getUserId(), followUser.getUid());
                                    adapter.updateItemFollow(position, followUsers, false);
                                }).show();
                    }
                }
            }
        });

        xListView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pulling the suggestion list clears it, asks again for page 1 of articles and
                // ends the refresh animation at once instead of waiting for the result.
                adapter.resetView();
                page = 1;
                presenter.onFollowArticle(page, getUserId());
                xListView.refreshComplete();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    public void onRefreshData() {
        // Clears the visible rows and restarts paging from page 1.
        mAdapter.resetView();
        page = 1;
        presenter.onFollowArticle(page, getUserId());
    }

    @Override
    public void onLoadMoreData() {
        // The next page is requested only while below the limit. With page 2 of 3, page 3 is
        // loaded; at page 3 nothing is requested, but the spinner is still stopped.
        if (page < totalPages) {
            ++page;
            presenter.onFollowArticle(page, getUserId());
        }
        setXRecyclerViewComplete();
    }

    @Override
    public List<Article> getData() {
        return data;
    }

    @Override
    public void onComplete(List<Article> articles) {
        // Results are appended to data, and a successful result switches the screen back to the
        // article list.
        data.addAll(articles);
        mAdapter.refreshView(data);
        setXRecyclerViewComplete();
        showListOrRecycler(false);
    }

    @Override
    public void onMessage(String msg) {
        showToastTips(msg);
        // Stops both spinners so a failed request does not leave the list stuck loading.
        setXRecyclerViewComplete();
    }

    @Override
    public void onNoFollow(String msg) {
        // The message is not shown; the suggestion request goes out and the suggestion list
        // replaces the article list.
        presenter.onRecommendFollowUser(getUserId());
        setXRecyclerViewComplete();
        showListOrRecycler(true);
    }

    private void showListOrRecycler(boolean isShowList) {
        if (isShowList) {
            // Pull-to-refresh on the suggestion list is on only while it is visible, so the hidden
            // list cannot start its own refresh.
            xListView.setPullRefreshEnabled(true);
            xListView.setVisibility(View.VISIBLE);
            xRecyclerView.setVisibility(View.GONE);
        } else {
            xListView.setVisibility(View.GONE);
            xListView.setPullRefreshEnabled(false);
            xRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFollowList(List<FollowUser> list) {
        followUsers.clear();
        // A header placeholder is always placed at index 0 ahead of the suggestions, so 3
        // suggested users become 4 entries. Adapter positions therefore line up with this combined
        // list.
        FollowUser followUser = new FollowUser();
        followUser.setHeader(true);
        followUsers.add(followUser);
        followUsers.addAll(list);
        adapter.updateView(followUsers);
    }

    @Override
    public void onTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    @Override
    public ArticlePresenter getPresenter() {
        // A new presenter instance is built on each call.
        return new ArticlePresenterImpl(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_home_follow;
    }

    @Override
    public int getXRecyclerViewId() {
        return R.id.home_follow_recycler_view;
    }
}
