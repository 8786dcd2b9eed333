/*
 * Shows the talk article feed with the same paging and refresh flow as the recommend feed, but it
 * requests pages through the presenter's onTalk. page and totalPages limit load-more. onComplete
 * appends each result page to the shared data list and redraws the adapter. The same four
 * inherited receivers are bound when the fragment is created and unbound when it is destroyed.
 */
package com.prinera.ituyi.fragment.home;

import com.prinera.ituyi.R;
import com.prinera.ituyi.enums.ArtType;
import com.prinera.ituyi.presenter.ArticlePresenter;
import com.prinera.ituyi.presenter.Impl.ArticlePresenterImpl;
import com.prinera.ituyi.view.TalkView;
import com.prinono.base.xnet.bean.Article;

import java.util.List;

public class TalkFragment extends BaseArticleFragment implements TalkView {

    public static TalkFragment getInstance() {
        TalkFragment fragment = new TalkFragment();
        return fragment;
    }

    @Override
    public void onCreated() {
        super.onCreated();
        // Each receiver bound here has a matching unBindReceiver call in onDestroy, and the two
        // lists must be kept in step.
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
    public ArticlePresenter getPresenter() {
        return new ArticlePresenterImpl(this);
    }

    @Override
    public int getLayoutId() {
        // getLayoutId and getViewLayout return the same layout, so a change to one must be made to
        // the other.
        return R.layout.fragment_home_talk;
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_home_talk;
    }

    @Override
    public void onLoginSuc() {
        super.onLoginSuc();
        // A new login changes the user id passed to onTalk, so the list is reloaded from the first
        // page.
        onRefreshData();
    }

    @Override
    public int getXRecyclerViewId() {
        return R.id.home_talk_recycler_view;
    }

    @Override
    public ArtType getType() {
        return ArtType.talk;
    }

    @Override
    public void setUpData() {
        presenter.onTalk(page,getUserId());
    }

    @Override
    public void onRefreshData() {
        // The adapter view is reset and page is set back to 1 before the first page is fetched
        // again.
        mAdapter.resetView();
        page = 1;
        presenter.onTalk(page,getUserId());
    }

    @Override
    public void onLoadMoreData() {
        // No request is sent once page reaches totalPages. For example, at page 2 of 2 load-more
        // only stops the indicators.
        if (page < totalPages) {
            page++;
            presenter.onTalk(page,getUserId());
        }
        setXRecyclerViewComplete();
    }

    @Override
    public List<Article> getData() {
        return data;
    }

    @Override
    public void onComplete(List<Article> data) {
        // Results are appended, so the list keeps every page loaded since the last refresh.
        this.data.addAll(data);
        mAdapter.refreshView(this.data);
        setXRecyclerViewComplete();
    }

    @Override
    public void onMessage(String msg) {
        showToastTips(msg);
        setXRecyclerViewComplete();
    }

    @Override
    public void onTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }
}
