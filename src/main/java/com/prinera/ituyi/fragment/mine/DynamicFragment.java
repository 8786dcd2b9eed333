/*
 * Lists the articles published by the user whose uid this fragment was created with, using
 * XRecyclerView paging. Requests go out through presenter.onMyAllArticle(page, "", uid, userId).
 * Results return through onMyAllArticle, onTotalPages, onTotal or onNull, and all of them share
 * data, page, totalPages and total. Six broadcast receivers either reload the list from page 1 or
 * patch a single item. The item click handler deletes, toggles likes, opens comments, shares or
 * navigates, and it sends like-state and count broadcasts that other screens listen for.
 */
package com.prinera.ituyi.fragment.mine;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.prinera.ituyi.R;
import com.prinera.ituyi.adapter.DynamicAdapter;
import com.prinera.ituyi.bean.Option;
import com.prinera.ituyi.config.ShareUtils;
import com.prinera.ituyi.enums.Share;
import com.prinera.ituyi.enums.UIType;
import com.prinera.ituyi.enums.ZanState;
import com.prinera.ituyi.observer.IArticleItemClickBiz;
import com.prinera.ituyi.observer.INoticeObserver;
import com.prinera.ituyi.observer.IPagerBottomObserver;
import com.prinera.ituyi.observer.IReleaseSuccessBiz;
import com.prinera.ituyi.observer.IShareWindowClickBiz;
import com.prinera.ituyi.presenter.mine.DynamicPresenter;
import com.prinera.ituyi.presenter.mine.impl.DynamicPresenterImpl;
import com.prinera.ituyi.receiver.NoticeReceiver;
import com.prinera.ituyi.receiver.RefreshReceiver;
import com.prinera.ituyi.receiver.ReleaseReceiver;
import com.prinera.ituyi.ui.ShareWindow;
import com.prinera.ituyi.ui.WindowUi;
import com.prinera.ituyi.ui.pop.CommentPop;
import com.prinera.ituyi.ui.pop.PagerBottomPop;
import com.prinera.ituyi.view.DynamicView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.prinono.arouter.ARouter;
import com.prinono.base.base.BaseFragment;
import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.User;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.mvp.XBasePresenter;
import com.prinono.xbase.utils.ResourceUtil;
import com.lxj.xpopup.XPopup;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class DynamicFragment extends BaseFragment<DynamicPresenter> implements DynamicView {

    private XRecyclerView xRecyclerView;
    private DynamicAdapter dynamicAdapter;
    /**
     * Every loaded page is added to this list. It is passed to the adapter on refresh and on like
     * updates, and it is indexed by position in onShare and onDeleteSuc.
     */
    private List<Article> data;
    private int page = 1;
    /**
     * This is 0 until the presenter reports a page count, so load-more requests nothing before the
     * first response.
     */
    private int totalPages;
    private DynamicPresenter presenter;
    /**
     * The author whose articles are listed. When it equals the logged-in user id, the page is
     * treated as the user's own: the more button is shown and the empty tip changes.
     */
    private String uid;
    private TextView noData;
    /**
     * The article count reported by the presenter. It is decremented on each successful delete and
     * broadcast.
     */
    private int total;

    public static DynamicFragment getInstance(String uid) {
        DynamicFragment fragment = new DynamicFragment(uid);
        return fragment;
    }

    /**
     * The system restores the fragment through this one; uid then comes from the arguments.
     */
    public DynamicFragment() {
    }

    /**
     * uid is also stored in the arguments bundle, because onCreated rereads it from there.
     */
    public DynamicFragment(String uid) {
        this.uid = uid;
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        setArguments(bundle);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        // This replaces the field with the argument copy. getArguments() must not be null, and the
        // uid constructor guarantees that.
        uid = getArguments().getString("uid");
        // Each of these six receivers is unbound in onDestroy, and they must stay paired.
        bindReceiver("com.prinera.ituyi.user.info.refresh.receiver", refreshReceiver);
        bindReceiver("com.prinera.ituyi.release.success.receiver", receiver);
        bindReceiver("com.prinera.ituyi.notice.zan.count.change.receiver", countNoticeReceiver);
        bindReceiver("com.prinera.ituyi.notice.opus.delete.suc.refresh.receiver", refreshListReceiver);
        bindReceiver("com.prinera.ituyi.notice.article.update.suc.refresh.receiver", articleUpdate);
        bindReceiver("com.prinera.ituyi.notice.recycle.bin.recovery.refresh.receiver", recycleBinReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unBindReceiver(refreshReceiver);
        unBindReceiver(receiver);
        unBindReceiver(countNoticeReceiver);
        unBindReceiver(refreshListReceiver);
        unBindReceiver(articleUpdate);
        unBindReceiver(recycleBinReceiver);
    }

    /**
     * The intent must carry a "bundle" extra that holds a serialized User under "user". The new
     * avatar and nickname are written onto every loaded article, and then the adapter is redrawn.
     */
    public RefreshReceiver refreshReceiver = new RefreshReceiver((context, intent) -> {
        Bundle bundle = intent.getBundleExtra("bundle");
        User user = (User) bundle.getSerializable("user");
        for (Article article:data) {
            article.setAuthorAvatar(user.getAvatar());
            article.setAuthorName(user.getNickname());
        }
        dynamicAdapter.refreshView(data);
    });

    private ReleaseReceiver receiver = new ReleaseReceiver(new IReleaseSuccessBiz() {
        @Override
        public void onSuccess(Context context, Intent intent) {
            // This uses the same reload sequence as pull-to-refresh. The empty tip is hidden
            // first, so onNull can show it again if the reload returns nothing.
            dynamicAdapter.resetView();
            showNullView(false);
            page = 1;
            presenter.onMyAllArticle(page, "", uid,getUserId());
        }
    });

    /**
     * A changed count patches only the article carried in the bundle through the adapter. Nothing
     * is reloaded.
     */
    public NoticeReceiver countNoticeReceiver = new NoticeReceiver(new INoticeObserver() {
        @Override
        public void onNotice(Context context, Intent intent) {
            Bundle bundle = intent.getBundleExtra("bundle");
            Article article = (Article) bundle.getSerializable("article");
            dynamicAdapter.refreshItemCount(article);
        }
    });

    /**
     * A deleted work triggers a full reload from page 1.
     */
    public NoticeReceiver refreshListReceiver = new NoticeReceiver(new INoticeObserver() {
        @Override
        public void onNotice(Context context, Intent intent) {
            dynamicAdapter.resetView();
            showNullView(false);
            page = 1;
            presenter.onMyAllArticle(page, "", uid,getUserId());
        }
    });

    /**
     * The updated Article from the bundle replaces the shown item's info. Paging is left
     * untouched.
     */
    public NoticeReceiver articleUpdate = new NoticeReceiver(new INoticeObserver() {
        @Override
        public void onNotice(Context context, Intent intent) {
            Bundle bundle = intent.getBundleExtra("bundle");
            Article article = (Article) bundle.getSerializable("article");
            dynamicAdapter.refreshItemInfo(article);
        }
    });

    /**
     * A recovery from the recycle bin reloads the list from page 1, so the restored article
     * appears.
     */
    public NoticeReceiver recycleBinReceiver = new NoticeReceiver(new INoticeObserver() {
        @Override
        public void onNotice(Context context, Intent intent) {
            dynamicAdapter.resetView();
            showNullView(false);
            page = 1;
            presenter.onMyAllArticle(page, "", uid,getUserId());
        }
    });

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_dynamic;
    }

    @Override
    public void initView(View view) {
        xRecyclerView = (XRecyclerView) view.findViewById(R.id.mine_dynamic_recycler_view);
        setXRecyclerView();
        noData = view.findViewById(R.id.null_data_tip);
    }

    private void setXRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setRefreshProgressStyle(5);
        xRecyclerView.setLoadingMoreProgressStyle(5);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setPullRefreshEnabled(true);
        // The list and the adapter are created here. Receivers and presenter callbacks dereference
        // both, so they rely on initView having already run.
        data = new ArrayList<>();
        dynamicAdapter = new DynamicAdapter();
        // The more button is shown only on the viewer's own profile. TextUtils.equals also counts
        // two nulls as equal.
        if (TextUtils.equals(uid, getUserId())){
            dynamicAdapter.setShowMore(true);
        } else {
            dynamicAdapter.setShowMore(false);
        }
        xRecyclerView.setAdapter(dynamicAdapter);
    }

    @Override
    public void initialize() {
        // This is the first request, with page at its initial 1. The second argument is an empty
        // string in every call in this class.
        presenter.onMyAllArticle(page, "", uid,getUserId());
    }

    @Override
    public void setListener() {
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                dynamicAdapter.resetView();
                showNullView(false);
                page = 1;
                presenter.onMyAllArticle(page, "", uid,getUserId());
            }

            @Override
            public void onLoadMore() {
                // The next page is requested only while page is below totalPages. The indicators
                // stop either way, so the footer does not keep spinning at the end of the list.
                if (page < totalPages) {
                    page++;
                    presenter.onMyAllArticle(page, "", uid,getUserId());
                }
                setXRecyclerViewComplete();
            }
        });
        dynamicAdapter.setIArticleItemClickBiz(new IArticleItemClickBiz() {
            // These two callbacks do nothing here. Deletion goes through the popup opened by
            // onActionMore.
            @Override
            public void onActionFollow(int position) {

            }

            @Override
            public void onActionDelete(int position) {

            }

            @Override
            public void onHomePage(int position) {
                Article article = dynamicAdapter.getItem(position);
                // If the tapped author is this page's own user, nothing happens. Otherwise their
                // home page opens with their id and the current follow flag.
                if (TextUtils.equals(uid,article.getAuthorId())) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("uid", article.getAuthorId());
                bundle.putBoolean("isFollow", article.isIs_follow());
                ARouter.getInstance().jumpActivity("app/home/page", bundle);
            }

            @Override
            public void onActionMore(TextView textView, MotionEvent motionEvent, int position) {
                Article article = dynamicAdapter.getItem(position);
                int[] location = new int[2];
                textView.getLocationOnScreen(location);
                // The popup is placed at the raw screen coordinates of the touch.
                float rawX = motionEvent.getRawX();
                float rawY = motionEvent.getRawY();
                List<Option> options = new ArrayList<>();
                options.add(new Option(R.mipmap.icon_delete1,
                        "删除",
                        ResourceUtil.getColors(R.color.red),
                        UIType.once));
                // The list holds a single option. Its listener ignores the text and type and calls
                // presenter.onDelete with the position and article id, and the result returns
                // through onDeleteSuc.
                WindowUi.getInstance()
                        .setContext(getActivity())
                        .setList(options)
                        .setRawXY(rawX, rawY)
                        .setListener((text, type) -> presenter.onDelete(position,article.getId())).show();
            }

            @Override
            public void onZan(int position) {
                Article article = dynamicAdapter.getItem(position);
                // The like is toggled from the item's current flag. The presenter reports the new
                // state through onZanState.
                if (article.isIs_like()) {
                    presenter.onActionUnZan(article.getId(), getUserId());
                } else {
                    presenter.onActionZan(article.getId(), getUserId());
                }
            }

            @Override
            public void onDiscuss(int position) {
                Article article = dynamicAdapter.getItem(position);
                // If the article already has comments, a draggable bottom sheet lists them, with a
                // 0.85 size ratio. Count changes made there are pushed back into the item.
                if (article.getComment() > 0) {
                    PagerBottomPop pop = new PagerBottomPop(getActivity(), 0.85f, article);
                    pop.setObserver(new IPagerBottomObserver() {
                        @Override
                        public void onCountChange(Article ma) {
                            dynamicAdapter.refreshItemCount(ma);
                        }
                    });
                    new XPopup.Builder(getActivity())
                            .moveUpToKeyboard(false) //如果不加这个，评论弹窗会移动到软键盘上面
                            .enableDrag(true)
                            .isDestroyOnDismiss(true)
                            .asCustom(pop).show();
                } else {
                    // If there are no comments yet, the input popup opens directly with the soft
                    // keyboard. Each send adds one to the local comment count, for example 0
                    // becomes 1, and redraws the item.
                    CommentPop pop = new CommentPop(getActivity());
                    pop.setArticle(article);
                    pop.setObserver(count -> {
                        article.setComment(article.getComment() + 1);
                        dynamicAdapter.refreshItemCount(article);
                    });
                    new XPopup.Builder(getActivity())
                            .autoOpenSoftInput(true)
                            .isDestroyOnDismiss(true)
                            .asCustom(pop).show();
                }
            }

            @Override
            public void onShare(int position) {
                ShareWindow.getInstance()
                        .setContext(mActivity)
                        .setListener(new IShareWindowClickBiz() {
                            @Override
                            public void onShare(Share share) {
                                Article article = data.get(position);
                                // images is a comma-separated string. For "a.jpg,b.jpg", arr[0] is
                                // "a.jpg" and becomes the share thumbnail. With no images the
                                // thumbnail is an empty string.
                                String[] arr = TextUtils.isEmpty(article.getImages()) ? new String[0] : article.getImages().split(",");
                                String shareImage = "";
                                switch (share) {
                                    case weChat:
                                        // Content of articles with flag 0 goes through
                                        // ShareUtils.getShareText, and other flags share the raw
                                        // content. The WeChat and Moments cases differ only in the
                                        // SHARE_MEDIA target.
                                        ShareUtils.shareTo(getActivity(), ShareUtils.getShareUrl(article.getId()), article.getTitle(),
                                                TextUtils.isEmpty(article.getImages()) ? shareImage : arr[0],
                                                article.getFlag() == 0 ? ShareUtils.getShareText(article.getContent()) : article.getContent(),
                                                SHARE_MEDIA.WEIXIN, shareListener);
                                        break;
                                    case friendCircle:
                                        ShareUtils.shareTo(getActivity(), ShareUtils.getShareUrl(article.getId()), article.getTitle(),
                                                TextUtils.isEmpty(article.getImages()) ? shareImage : arr[0],
                                                article.getFlag() == 0 ? ShareUtils.getShareText(article.getContent()) : article.getContent(),
                                                SHARE_MEDIA.WEIXIN_CIRCLE, shareListener);
                                        break;
                                    case copyUrl:
                                        // The article's share URL is copied to the system
                                        // clipboard and a toast confirms it.
                                        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                        clipboardManager.setText(ShareUtils.getShareUrl(article.getId()));
                                        showToastTips("链接已复制");
                                        break;
                                }
                            }

                            @Override
                            public void onMore() {
                                showToastTips("功能研发中");
                            }
                        }).show();
            }

            @Override
            public void onPictureClick(int position, List<String> images) {
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                // The cast requires the adapter to pass an ArrayList, and any other List would
                // throw ClassCastException.
                bundle.putStringArrayList("images", (ArrayList<String>) images);
                ARouter.getInstance().jumpActivity("app/preview", bundle);
            }

            @Override
            public void onItemClick(int position) {
                Article article = dynamicAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("article", article);
                // The whole Article is passed serialized, so the detail screen opens with the
                // fields already loaded.
                ARouter.getInstance().jumpActivity("app/article/detail_copy", bundle);
            }
        });
    }

    @Override
    public DynamicPresenter getPresenter() {
        return new DynamicPresenterImpl(this);
    }

    @Override
    public void setPresenter(XBasePresenter presenter) {
        // The cast succeeds only for a DynamicPresenter, which is the type getPresenter returns.
        this.presenter = (DynamicPresenter) presenter;
    }

    @Override
    public void onTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    @Override
    public void onTotal(int total) {
        // total is kept so that onDeleteSuc can decrement it. The count is broadcast right away
        // for the counter tagged Number.dynamic.
        this.total = total;
        sendBroadcast(total);
    }

    @Override
    public void onMyAllArticle(List<Article> articles) {
        // Each page is appended, so loaded articles accumulate until the next reset. The empty tip
        // is hidden because results arrived.
        data.addAll(articles);
        dynamicAdapter.refreshView(data);
        setXRecyclerViewComplete();
        showNullView(false);
    }

    @Override
    public void onZanState(ZanState state, String articleId) {
        // The local list is updated before broadcasting. RecommendFragment and TalkFragment bind a
        // receiver to this same like-state action, and this fragment does not.
        setZanState(state, articleId);
        //赞状态改变广播
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("state", state);
        bundle.putString("articleId", articleId);
        intent.putExtra("bundle", bundle);
        intent.setAction("com.prinera.ituyi.zan.state.receiver");
        getActivity().sendBroadcast(intent);
    }

    private void setZanState(ZanState state, String articleId) {
        // Any state other than zan is applied as not liked. Afterwards the changed item is redrawn
        // from data.
        if (state == ZanState.zan) {
            dynamicAdapter.updateItemZanState(articleId, true, data);
        } else {
            dynamicAdapter.updateItemZanState(articleId, false, data);
        }
        dynamicAdapter.refreshZanItem(articleId, data);
    }

    @Override
    public void onNull() {
        // The empty tip is shown and both indicators stop, so a refresh that returns nothing does
        // not leave a spinner.
        showNullView(true);
        setXRecyclerViewComplete();
    }

    @Override
    public void onSendCommentSuc(Article article, Result result) {

    }

    @Override
    public void onDeleteSuc(int position) {
        // The flag is read before removeItem, so it belongs to the deleted article. Deleting an
        // article with flag 0 also sends the works refresh broadcast.
        if (data.get(position).getFlag() == 0) {
            Intent intent = new Intent();
            intent.setAction("com.prinera.ituyi.notice.opus.refresh.receiver");
            getActivity().sendBroadcast(intent);
        }
        dynamicAdapter.removeItem(position);
        // Pre-decrement sends the new count, so a total of 5 broadcasts 4.
        sendBroadcast(--total);
    }

    private void sendBroadcast(int count) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The receiver tells counters apart by the Number value, and this fragment always sends
        // dynamic.
        bundle.putSerializable("number", com.prinera.ituyi.enums.Number.dynamic);
        bundle.putInt("count",count);
        intent.putExtra("bundle", bundle);
        intent.setAction("com.prinera.ituyi.notice.number.refresh.receiver");
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onMessage(String msg) {
        showToast(msg);
    }

    private void showNullView(boolean isNull) {
        if (isNull) {
            noData.setVisibility(View.VISIBLE);
            // The tip text depends on whether uid is the logged-in user.
            noData.setText(getNoDataTip());
        } else {
            noData.setVisibility(View.GONE);
        }
    }

    private String getNoDataTip() {
        if (TextUtils.equals(uid,getUserId())) {
            return "您还没有发布过作品哦";
        }
        return "该用户没有发布过作品";
    }

    private void setXRecyclerViewComplete() {
        // Both indicators are stopped, because callers do not track whether a refresh or a
        // load-more started the request.
        xRecyclerView.refreshComplete();
        xRecyclerView.loadMoreComplete();
    }
}
