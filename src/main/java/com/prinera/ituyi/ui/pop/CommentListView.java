/*
 * Paged comment list for one article, backed by a recycler layout and a CommentListAdapter. The
 * Article constructor builds the adapter and requests page 1; load-more asks for the next page
 * while page is below total, and every reply path resets to page 1 with isRefresh set so the
 * response replaces the list instead of appending. Reply and more-replies taps open CommentPop or
 * ReplyDetailPop, and after a reply is sent the list reloads and the outer ISendReplyObserver is
 * told.
 */
package com.prinera.ituyi.ui.pop;

import android.content.Context;
import android.util.Log;

import com.prinera.ituyi.activity.ArticleDetailActivity_copy;
import com.prinera.ituyi.adapter.CommentListAdapter;
import com.prinera.ituyi.observer.ISendReplyObserver;
import com.prinera.ituyi.ui.BaseRecyclerLayout;
import com.google.gson.Gson;
import com.prinono.base.xnet.DataManager;
import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.Comment;
import com.prinono.base.xnet.bean.base.BaseListResult;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.net.back.NetCallBack;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

public class CommentListView extends BaseRecyclerLayout {

    private Article article;
    /**
     * Page count reported by the last successful response, not a comment count.
     */
    private int total;
    /**
     * One-based number of the most recently requested page.
     */
    private int page = 1;
    /**
     * When true, the next response clears the list before adding rows; when false, rows are
     * appended.
     */
    private boolean isRefresh = false;

    private List<Comment> data;
    private CommentListAdapter adapter;
    private ISendReplyObserver observer;

    public CommentListView(Context context) {
        super(context);
    }

    public CommentListView(Context context, Article article) {
        super(context);
        this.article = article;
        // setUpData must come before request so data and adapter exist when the response is
        // applied.
        setUpData();
        request(page);
    }

    public void setObserver(ISendReplyObserver observer) {
        this.observer = observer;
    }

    public void setUpData() {
        data = new ArrayList<>();
        adapter = new CommentListAdapter(context);
        xRecyclerView.setAdapter(adapter);
        adapter.setListener(new CommentListAdapter.IReplayClickListener() {
            @Override
            public void onReply(int position) {
                Comment comment = (Comment) adapter.getItem(position);
                CommentPop pop = new CommentPop(context);
                pop.setArticle(article);
                // The tapped comment's id is passed as the parent id of the comment sent from this
                // popup.
                pop.setParentId(comment.getId());
                pop.isShowShare(false);
                pop.setHint("回复：" + comment.getNickname());
                // After a successful reply, reload from page 1 in replace mode and notify the
                // outer observer.
                pop.setObserver(comment1 -> {
                    page = 1;
                    isRefresh = true;
                    request(page);
                    if (observer != null) {
                        observer.onSendReply();
                    }
                });
                new XPopup.Builder(context)
                        .autoOpenSoftInput(true)
                        .asCustom(pop)
                        .show();
            }

            @Override
            public void onMore(int position) {
                // The detail popup receives the tapped comment and the article.
                ReplyDetailPop replyPop = new ReplyDetailPop(context,data.get(position), article);
                replyPop.setObserver(new ISendReplyObserver() {
                    @Override
                    public void onSendReply() {
                        page = 1;
                        isRefresh = true;
                        request(page);
                        if (observer != null) {
                            observer.onSendReply();
                        }
                    }
                });
                new XPopup.Builder(context)
                        .moveUpToKeyboard(false)
                        .enableDrag(true) //启用拖动效果
                        .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                        .asCustom(replyPop)
                        .show();
            }
        });
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Load-more always appends, so replace mode is switched off first.
        isRefresh = false;
        // With total 3 and page 1, this requests page 2; once page reaches 3 nothing more is
        // requested.
        if (page < total) {
            request(++page);
        }
        // Called right after issuing the request, without waiting for the response.
        setXRecyclerViewComplete();
    }

    private void request(int page) {
        final boolean replace = isRefresh;
        DataManager.getInstance().getArticleService(ArticleDetailActivity_copy.class)
                .onCommentList(article.getId(), page, new NetCallBack< Result<BaseListResult<Comment>>>() {
                    @Override
                    public void onSuccess(Result<BaseListResult<Comment>> value) {
                        Log.e("作品评论列表", new Gson().toJson(value));
                        if (value.isSuccess() && value.getData() != null) {
                            // total is refreshed from every successful response, so load-more
                            // tracks the latest page count.
                            total = value.getData().getPages();
                            // isRefresh is read when the request is sent, not when the response
                            // arrives.
                            if (replace) {
                                data.clear();
                            }
                            data.addAll(value.getData().getRows());
                            adapter.updateView(data);
                        }
                    }
                });
    }


    private void onSendComment(String comment, int pid) {
        DataManager.getInstance().getArticleService(ArticleDetailActivity_copy.class)
                .onSendComment(article.getId(), comment, pid,  getUserId(), new NetCallBack<Result>() {
                    @Override
                    public void onSuccess(Result value) {
                        Log.e("回复评论", new Gson().toJson(value));
                        hideLoading();
                        showToastTips("评论成功", true);
                        // Same reset as the popup callbacks: page 1 in replace mode, then notify
                        // the outer observer.
                        page = 1;
                        isRefresh = true;
                        request(page);
                        if (observer != null) {
                            observer.onSendReply();
                        }
                    }
                });
    }



    @Override
    public boolean isLoadingMoreEnabled() {
        return true;
    }

    /**
     * Public reload for callers outside; it does the same reset as the reply paths but without
     * notifying the observer.
     */
    public void refresh(){
        isRefresh = true;
        page = 1;
        request(1);
    }
}
