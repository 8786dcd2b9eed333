/*
 * Shows, page by page, the articles that the user identified by `uid` has liked, in a
 * pull-to-refresh list. Requests go through the presenter, which answers through the `ZanView`
 * callbacks: `onUserZan` with a page of articles, `onTotalPages`, `onTotal` and `onNull`. The
 * `page` and `totalPages` fields are shared between those callbacks and the refresh and load-more
 * listeners. Item taps either call presenter actions (follow, unfollow, like, unlike) or open
 * popups, routes or the share window. Follow and like results are broadcast to other screens and
 * applied to the adapter. Three broadcast receivers are bound in `onCreated` and unbound in
 * `onDestroy`, keeping the list in step with changes made elsewhere.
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
import com.prinera.ituyi.adapter.ZanAdapter;
import com.prinera.ituyi.bean.Option;
import com.prinera.ituyi.config.ShareUtils;
import com.prinera.ituyi.enums.FollowState;
import com.prinera.ituyi.enums.Share;
import com.prinera.ituyi.enums.UIType;
import com.prinera.ituyi.enums.ZanState;
import com.prinera.ituyi.observer.IArticleItemClickBiz;
import com.prinera.ituyi.observer.INoticeObserver;
import com.prinera.ituyi.observer.IPagerBottomObserver;
import com.prinera.ituyi.observer.IShareWindowClickBiz;
import com.prinera.ituyi.presenter.mine.ZanPresenter;
import com.prinera.ituyi.presenter.mine.impl.ZanPresenterImpl;
import com.prinera.ituyi.receiver.NoticeReceiver;
import com.prinera.ituyi.ui.ShareWindow;
import com.prinera.ituyi.ui.WindowUi;
import com.prinera.ituyi.ui.pop.CommentPop;
import com.prinera.ituyi.ui.pop.PagerBottomPop;
import com.prinera.ituyi.view.ZanView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.prinono.arouter.ARouter;
import com.prinono.base.base.BaseFragment;
import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.mvp.XBasePresenter;
import com.lxj.xpopup.XPopup;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class ZanFragment extends BaseFragment<ZanPresenter> implements ZanView {

    /**
     * List view with built-in pull-to-refresh and load-more; it is set up in `setXRecyclerView`
     * and finished by `setXRecyclerViewComplete`.
     */
    private XRecyclerView xRecyclerView;
    /**
     * Empty-state tip, shown by `onNull` and hidden when a page arrives or a refresh starts.
     */
    private TextView noData;
    private ZanAdapter zanAdapter;
    /**
     * Articles received so far, with each page appended in `onUserZan`; this list is passed to the
     * adapter and to the follow and like updates.
     */
    private List<Article> data;
    /**
     * One-based number of the page last requested; refresh and the recycle-bin receiver set it
     * back to 1.
     */
    private int page = 1;
    /**
     * Page count reported by `onTotalPages`, used as the upper bound for load-more.
     */
    private int totalPages;
    /**
     * Only assigned in `setPresenter`, so every request below needs that call to have happened
     * first.
     */
    private ZanPresenter presenter;
    /**
     * Id of the user whose likes are listed, which may differ from the logged-in user returned by
     * `getUserId()`.
     */
    private String uid;

    /***
     * getInstance
     * @param uid 用户uid
     * @return ZanFragment实例
     */
    public static ZanFragment getInstance(String uid) {
        // Goes through the uid constructor so that the uid is also stored in the arguments bundle.
        return new ZanFragment(uid);
    }

    /**
     * The system restores the fragment through this one; uid then comes from the arguments.
     */
    public ZanFragment() {
    }

    /**
     * Keeps the uid both in the field and under the "uid" argument; `onCreated` reads it back from
     * the arguments, so the bundle is the copy that survives recreation.
     */
    public ZanFragment(String uid) {
        this.uid = uid;
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        setArguments(bundle);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        // Replaces the field with the argument value, which relies on the arguments having been
        // set with a "uid" key.
        uid = getArguments().getString("uid");
        // Each receiver is registered under its action string, and the same instances are unbound
        // in `onDestroy`.
        bindReceiver("com.prinera.ituyi.notice.zan.count.change.receiver", countNoticeReceiver);
        bindReceiver("com.prinera.ituyi.notice.article.update.suc.refresh.receiver", articleUpdate);
        bindReceiver("com.prinera.ituyi.notice.recycle.bin.recovery.refresh.receiver", recycleBinReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds exactly the instances bound in `onCreated`.
        unBindReceiver(countNoticeReceiver);
        unBindReceiver(articleUpdate);
        unBindReceiver(recycleBinReceiver);
    }

    /***
     * 广播接收器
     * 更新interactive变化
     */
    public NoticeReceiver countNoticeReceiver = new NoticeReceiver(new INoticeObserver() {
        @Override
        public void onNotice(Context context, Intent intent) {
            // The sender puts a Bundle under "bundle" holding a Serializable Article under
            // "article"; the adapter uses it to refresh that item's counts.
            Bundle bundle = intent.getBundleExtra("bundle");
            Article article = (Article) bundle.getSerializable("article");
            zanAdapter.refreshItemCount(article);
        }
    });

    /***
     * 广播接收器
     * 文章更新
     */
    public NoticeReceiver articleUpdate = new NoticeReceiver(new INoticeObserver() {
        @Override
        public void onNotice(Context context, Intent intent) {
            Bundle bundle = intent.getBundleExtra("bundle");
            // Same payload shape as the count receiver, but the adapter refreshes the item's
            // displayed content instead of its counts.
            Article article = (Article) bundle.getSerializable("article");
            zanAdapter.refreshItemInfo(article);
        }
    });

    /***
     * 广播接收器
     * 数据回收站数据恢复，更新数据
     */
    public NoticeReceiver recycleBinReceiver = new NoticeReceiver(new INoticeObserver() {
        @Override
        public void onNotice(Context context, Intent intent) {
            // After a recycle-bin restore, clears the adapter and requests page 1 again, so the
            // restored article can appear in the reloaded list.
            zanAdapter.resetView();
            page = 1;
            presenter.onUserZan(page, uid, getUserId());
        }
    });

    @Override
    public void initView(View view) {
        xRecyclerView = view.findViewById(R.id.mine_zan_recycler_view);
        // Must run before `setListener`, which attaches listeners to the recycler and to the
        // adapter created here.
        setXRecyclerView();
        noData = view.findViewById(R.id.null_data_tip);
    }

    /***
     * 视图初始化
     */
    private void setXRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setRefreshProgressStyle(5);
        xRecyclerView.setLoadingMoreProgressStyle(5);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setPullRefreshEnabled(true);
        // Starts the accumulated list empty; the adapter receives the list only once the first
        // page arrives.
        data = new ArrayList<>();
        zanAdapter = new ZanAdapter();
        xRecyclerView.setAdapter(zanAdapter);
    }

    @Override
    public void initialize() {
        data = new ArrayList<>();
        // First load uses the current page, 1 on a fresh instance, and sends both the viewed uid
        // and the logged-in user id.
        presenter.onUserZan(page, uid, getUserId());
    }

    @Override
    public void setListener() {
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh clears the adapter, hides the empty tip, and requests page 1
                // again.
                zanAdapter.resetView();
                showNullView(false);
                page = 1;
                presenter.onUserZan(page, uid, getUserId());
            }

            @Override
            public void onLoadMore() {
                // Requests the next page only while pages remain; for example, page 2 of 3 asks
                // for page 3, while page 3 of 3 asks for nothing. The loading indicator is ended
                // right away in both cases.
                if (page < totalPages) {
                    page++;
                    presenter.onUserZan(page, uid, getUserId());
                }
                setXRecyclerViewComplete();
            }
        });

        zanAdapter.setIArticleItemClickBiz(new IArticleItemClickBiz() {
            @Override
            public void onHomePage(int position) {
                Article article = zanAdapter.getItem(position);
                //自己则不进入
                if (TextUtils.equals(uid, article.getAuthorId())) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("uid", article.getAuthorId());
                bundle.putBoolean("isFollow", article.isIs_follow());
                // Opens the author's home page, passing the article's current follow flag with the
                // author id.
                ARouter.getInstance().jumpActivity("app/home/page", bundle);
            }

            @Override
            public void onActionFollow(int position) {
                Article article = zanAdapter.getItem(position);
                // Sends the logged-in user's avatar, id and nickname with the author id; the
                // result comes back through `onFollowState`.
                presenter.onActionFollow(getUserAvatar(), getUserId(), getUserNickName(), article.getAuthorId());
            }

            @Override
            public void onActionMore(TextView more, MotionEvent motionEvent, int position) {
                Article article = zanAdapter.getItem(position);
                int[] location = new int[2];
                more.getLocationOnScreen(location);

                // The options popup is placed at the touch's raw screen coordinates.
                float x = motionEvent.getRawX();
                float y = motionEvent.getRawY();

                //取消关注
                List<Option> listOptions = new ArrayList<>();
                // A followed author gets a single unfollow option of type `once`. Otherwise there
                // are two options of type `more`, and `setClick` tells them apart by their index.
                if (article.isIs_follow()) {
                    listOptions.add(new Option(R.mipmap.icon_unfollow, "取消关注", UIType.once));
                    WindowUi.getInstance()
                            .setContext(getActivity())
                            .setList(listOptions)
                            .setRawXY(x, y)
                            .setListener((type, position1) -> setClick(type, position1, article))
                            .show();
                }

                //显示更多操作
                else {
                    listOptions.add(new Option(R.mipmap.icon_unlike_content, "不喜欢这个内容", UIType.more));
                    listOptions.add(new Option(R.mipmap.icon_unlike_author, "不喜欢这个作者", UIType.more));
                    WindowUi.getInstance()
                            .setContext(getActivity())
                            .setList(listOptions)
                            .setRawXY(x, y)
                            .setListener((type, position1) -> setClick(type, position1, article))
                            .show();
                }
            }

            @Override
            public void onZan(int position) {
                Article article = zanAdapter.getItem(position);
                // Toggles according to the item's current like flag; the new state arrives through
                // `onZanState`.
                if (article.isIs_like()) {
                    presenter.onActionUnZan(article.getId(), getUserId());
                } else {
                    presenter.onActionZan(article.getId(), getUserId());
                }
            }

            @Override
            public void onDiscuss(int position) {
                //获取文章信息
                Article article = zanAdapter.getItem(position);
                //评论数没有则直接发表评论即可
                if (article.getComment() > 0) {
                    // With existing comments, opens the comment-list popup, and count changes
                    // reported by that popup refresh the item.
                    PagerBottomPop pagerBottomPop = new PagerBottomPop(getActivity(), 0.85f, article);
                    pagerBottomPop.setObserver(new IPagerBottomObserver() {
                        @Override
                        public void onCountChange(Article article) {
                            //刷新
                            zanAdapter.refreshItemCount(article);
                        }
                    });

                    XPopup.Builder builder = new XPopup.Builder(getActivity())
                            .moveUpToKeyboard(false)    //如果不加这个，评论弹窗会移动到软键盘上面
                            .enableDrag(true)
                            .isDestroyOnDismiss(true);

                    builder.asCustom(pagerBottomPop).show();
                } else {
                    // With no comments, opens the comment input directly and opens the soft
                    // keyboard with it.
                    CommentPop commentPop = new CommentPop(getActivity());
                    commentPop.setArticle(article);
                    commentPop.setObserver(id -> {
                        // After a comment is sent, the count is raised by one locally (for
                        // example, 0 becomes 1) and the item is redrawn without reloading.
                        article.setComment(article.getComment() + 1);
                        zanAdapter.refreshItemCount(article);
                    });

                    new XPopup.Builder(getActivity())
                            .autoOpenSoftInput(true)
                            .isDestroyOnDismiss(true)
                            .asCustom(commentPop)
                            .show();
                }
            }

            @Override
            public void onShare(int position) {
                ShareWindow.getInstance()
                        .setContext(mActivity)
                        .setListener(new IShareWindowClickBiz() {
                            @Override
                            public void onShare(Share share) {
                                // Reads the article from `data` by the same position, then splits
                                // the comma-separated image string; the first image becomes the
                                // share picture, or an empty string when there are none.
                                Article article = data.get(position);
                                String[] images = TextUtils.isEmpty(article.getImages()) ? new String[0] : article.getImages().split(",");
                                String picture = "";

                                switch (share) {
                                    //微信
                                    case weChat:
                                        ShareUtils.shareTo(
                                                getActivity(),
                                                ShareUtils.getShareUrl(article.getId()),
                                                article.getTitle(),
                                                TextUtils.isEmpty(article.getImages()) ? picture : images[0],
                                                article.getFlag() == 0 ? ShareUtils.getShareText(article.getContent()) : article.getContent(),
                                                SHARE_MEDIA.WEIXIN,
                                                shareListener);
                                        break;
                                    //朋友圈
                                    case friendCircle:
                                        ShareUtils.shareTo(
                                                getActivity(),
                                                ShareUtils.getShareUrl(article.getId()),
                                                article.getTitle(),
                                                TextUtils.isEmpty(article.getImages()) ? picture : images[0],
                                                article.getFlag() == 0 ? ShareUtils.getShareText(article.getContent()) : article.getContent(),
                                                SHARE_MEDIA.WEIXIN_CIRCLE,
                                                shareListener);
                                        break;
                                    //复制链接
                                    case copyUrl:
                                        // Puts the article's share URL on the system clipboard and
                                        // confirms with a toast.
                                        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                        cmb.setText(ShareUtils.getShareUrl(article.getId()));
                                        showToastTips("链接已复制");
                                        break;
                                    default:
                                        break;
                                }
                            }

                            @Override
                            public void onMore() {
                                showToastTips("功能研发中");
                            }
                        })
                        .show();
            }

            @Override
            public void onActionDelete(int position) {

            }

            @Override
            public void onPictureClick(int position, List<String> urls) {
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putStringArrayList("images", (ArrayList<String>) urls);
                ARouter.getInstance().jumpActivity("app/preview", bundle);
            }

            @Override
            public void onItemClick(int position) {
                Article article = zanAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("article", article);
                ARouter.getInstance().jumpActivity("app/article/detail_copy", bundle);
            }
        });
    }

    /***
     * 点击事件
     * @param position 类型位置
     * @param article 文章
     */
    public void setClick(com.prinera.ituyi.enums.UIType type, int position, Article article) {
        // `once` sends an unfollow request for the article's author. `more` only shows a toast:
        // index 0 is the content option and any other index is the author option.
        switch (type) {
            //取关
            case once:
                presenter.onActionUnFollow(getUserId(), article.getAuthorId());
                break;
            //不喜欢这个内容，不喜欢这个作者
            case more:
                if (position == 0) {
                    showToastTips("不喜欢这个内容");
                } else {
                    showToastTips("不喜欢这个作者");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_zan;
    }

    @Override
    public ZanPresenter getPresenter() {
        // Builds a new presenter bound to this view; the instance used for requests is the one
        // later passed to `setPresenter`.
        return new ZanPresenterImpl(this);
    }

    @Override
    public void setPresenter(XBasePresenter xBasePresenter) {
        // Casts to `ZanPresenter`, so any other presenter type passed in throws a
        // `ClassCastException`.
        this.presenter = (ZanPresenter) xBasePresenter;
    }

    /***
     * NullData
     * @param isVisible visible
     */
    private void showNullView(boolean isVisible) {
        // Sets the tip text each time the view is shown, because the wording depends on whose list
        // is displayed.
        if (isVisible) {
            noData.setVisibility(View.VISIBLE);
            noData.setText(getNoDataTip());
        } else {
            noData.setVisibility(View.GONE);
        }
    }

    /***
     * 没有数据提示文案
     * @return 文案
     */
    private String getNoDataTip() {
        // The wording depends on whether the listed user is the logged-in user or someone else.
        if (TextUtils.equals(uid, getUserId())) {
            return "您还没有点赞过任何作品哦";
        }

        return "该用户没有点赞过任何作品";
    }

    @Override
    public void onUserZan(List<Article> article) {
        // Appends the new page to `data` and passes the whole accumulated list to the adapter,
        // then ends the refresh and load-more indicators.
        data.addAll(article);
        zanAdapter.refreshView(data);
        setXRecyclerViewComplete();
        showNullView(false);
    }

    @Override
    public void onTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    @Override
    public void onTotal(int total) {
        // Broadcasts the total like count under the `Number.zan` key so that listeners can update
        // their counters.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("number", com.prinera.ituyi.enums.Number.zan);
        bundle.putInt("count", total);
        intent.putExtra("bundle", bundle);
        intent.setAction("com.prinera.ituyi.notice.number.refresh.receiver");
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onSendCommentSuc(Article article, Result result) {

    }

    @Override
    public void onNull() {
        // Shows the empty tip when there is nothing to list, and still ends the refresh
        // indicators.
        showNullView(true);
        setXRecyclerViewComplete();
    }

    @Override
    public void onFollowState(FollowState followState, String id) {
        // Broadcasts the new follow state with the author id so other screens can sync, then sets
        // the follow flag for that author in the adapter and refreshes the affected items.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("state", followState);
        bundle.putString("id", id);
        intent.putExtra("bundle", bundle);
        intent.setAction("com.prinera.ituyi.follow.state.receiver");
        getActivity().sendBroadcast(intent);

        if (followState == FollowState.follow) {
            zanAdapter.updateItemFollow(id, true, data);
        } else {
            zanAdapter.updateItemFollow(id, false, data);
        }

        zanAdapter.refreshItem(id, data);
    }

    @Override
    public void onZanState(ZanState state, String articleId) {
        // Broadcasts the new like state with the article id, then applies it to the matching item
        // in `data` and redraws that item's like display.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("state", state);
        bundle.putString("articleId", articleId);
        intent.putExtra("bundle", bundle);
        intent.setAction("com.prinera.ituyi.zan.state.receiver");
        getActivity().sendBroadcast(intent);

        if (state == ZanState.zan) {
            zanAdapter.updateItemZanState(articleId, true, data);
        } else {
            zanAdapter.updateItemZanState(articleId, false, data);
        }

        zanAdapter.refreshZanItem(articleId, data);
    }

    @Override
    public void onMessage(String message) {
        // Server and presenter messages are shown as toasts.
        showToastTips(message);
    }

    /***
     * 重置下拉
     * 加载更多
     */
    private void setXRecyclerViewComplete() {
        // Ends both the pull-to-refresh and the load-more indicators. It is called after each
        // page, after an empty result, and after every load-more attempt.
        xRecyclerView.refreshComplete();
        xRecyclerView.loadMoreComplete();
    }
}
