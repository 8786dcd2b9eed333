/*
 * Shows a pull-to-refresh, load-more list of articles and routes each per-item action (open,
 * author page, follow, like, comment, share, picture preview, "not interested") to the presenter,
 * a login screen or a popup. Subclasses supply the layout, the list view id, the article type and
 * the data loading, and then report results back through the public callbacks here. Follow and
 * like results go out as broadcasts through onFollowState and onZanState. The followReceiver and
 * zanReceiver fields read those broadcasts back with the same bundle keys and patch the matching
 * adapter rows. Share results that arrive as broadcasts are handled by a receiver that setListener
 * registers and onDestroyView unregisters.
 */
package com.prinera.ituyi.fragment.home;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.prinera.graffiti.config.Cons;
import com.prinera.ituyi.R;
import com.prinera.ituyi.adapter.BaseArticleAdapter;
import com.prinera.ituyi.bean.Option;
import com.prinera.ituyi.config.ShareUtils;
import com.prinera.ituyi.enums.ArtType;
import com.prinera.ituyi.enums.FollowState;
import com.prinera.ituyi.enums.Share;
import com.prinera.ituyi.enums.UIType;
import com.prinera.ituyi.enums.ZanState;
import com.prinera.ituyi.observer.IArticleItemClickBiz;
import com.prinera.ituyi.observer.INoticeObserver;
import com.prinera.ituyi.observer.IPagerBottomObserver;
import com.prinera.ituyi.observer.IShareWindowClickBiz;
import com.prinera.ituyi.presenter.ArticlePresenter;
import com.prinera.ituyi.receiver.FollowReceiver;
import com.prinera.ituyi.receiver.NoticeReceiver;
import com.prinera.ituyi.receiver.ZanReceiver;
import com.prinera.ituyi.ui.ShareWindow;
import com.prinera.ituyi.ui.WindowUi;
import com.prinera.ituyi.ui.pop.CommentPop;
import com.prinera.ituyi.ui.pop.PagerBottomPop;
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

/**
 * 基础文章列表Fragment
 */
public abstract class BaseArticleFragment extends BaseFragment<ArticlePresenter> {
    /**
     * Created in initXRecyclerView, so it stays null until initView has run;
     * setXRecyclerViewComplete checks for that.
     */
    protected XRecyclerView xRecyclerView;
    /**
     * One-based page index used by subclasses for paging requests.
     */
    protected int page = 1;
    /**
     * Page count reported by the subclass's data source and compared with page before another page
     * is requested.
     */
    protected int totalPages;
    /**
     * Set through setPresenter, and used from initialize onward.
     */
    protected ArticlePresenter presenter;
    /**
     * Created empty in initialize before setUpData runs, so subclass result callbacks can append
     * to it straight away.
     */
    protected List<Article> data;
    /**
     * Created in initXRecyclerView; setListener and all receivers dereference it, so they must run
     * after initView.
     */
    protected BaseArticleAdapter mAdapter;
    /**
     * Reacts to the follow broadcast that onFollowState builds. It reads the "state" and "id"
     * keys, passes the author id, the followed flag and the subclass's getData() list to the
     * adapter, and then refreshes that id's row.
     */
    public FollowReceiver followReceiver = new FollowReceiver((context, intent) -> {
        Bundle bundle = intent.getBundleExtra("bundle");
        FollowState state = (FollowState) bundle.getSerializable("state");
        String id = bundle.getString("id");
        if (state == FollowState.follow) {
            mAdapter.updateItemFollow(id, true,getData());
        } else {
            mAdapter.updateItemFollow(id, false,getData());
        }
        mAdapter.refreshItem(id,getData());
    });

    /**
     * Mirror of followReceiver for likes: it reads "state" and "articleId" (the keys onZanState
     * writes), updates the like flag through the adapter and refreshes the like row for that
     * article.
     */
    public ZanReceiver zanReceiver = new ZanReceiver((context, intent) -> {
        Bundle bundle = intent.getBundleExtra("bundle");
        ZanState state = (ZanState) bundle.getSerializable("state");
        String id = bundle.getString("articleId");
        if (state == ZanState.zan) {
            mAdapter.updateItemZanState(id, true,getData());
        } else {
            mAdapter.updateItemZanState(id, false,getData());
        }
        mAdapter.refreshZanItem(id,getData());
    });
    /**
     * Calls onLoginSuc only when the "state" extra is true; a missing extra defaults to false, so
     * nothing happens.
     */
    public NoticeReceiver loginNotice = new NoticeReceiver(new INoticeObserver() {
        @Override
        public void onNotice(Context context, Intent intent) {
            boolean isLoginSuc = intent.getBooleanExtra("state", false);
            if (isLoginSuc) {
                onLoginSuc();
            }
        }
    });

    /**
     * Forwards an updated Article carried under "article" in the "bundle" extra to onCountNotice,
     * so counts changed elsewhere show up in this list.
     */
    public NoticeReceiver countNoticeReceiver = new NoticeReceiver(new INoticeObserver() {
        @Override
        public void onNotice(Context context, Intent intent) {
            Bundle bundle = intent.getBundleExtra("bundle");
            Article article = (Article) bundle.getSerializable("article");
            onCountNotice(article);
        }
    });

    /**
     * Overridable hook; by default it lets the adapter redraw the counts of the matching row.
     */
    public void onCountNotice(Article article) {
        mAdapter.refreshItemCount(article);
    }

    @Override
    public int getLayoutId() {
        // Delegates to the subclass so each screen can choose its own layout.
        return getViewLayout();
    }

    @Override
    public void initView(View view) {
        initXRecyclerView(view);
    }

    /**
     * Empty hook run by loginNotice after a successful login; subclasses override it to reload.
     */
    public void onLoginSuc() {
    }

    @Override
    public void initialize() {
        // The list must exist before setUpData, because subclass loading can fill it right away.
        data = new ArrayList<>();
        // Tells the presenter which article category this screen loads, before any request is
        // made.
        presenter.setType(getType());
        setUpData();
    }

    @Override
    public void setListener() {
        // Pull-down and scroll-to-end gestures both go to the subclass's abstract loaders.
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

        // A single listener handles every per-row action from the adapter, each keyed by adapter
        // position.
        mAdapter.setIArticleItemClickBiz(new IArticleItemClickBiz() {
            @Override
            public void onItemClick(int position) {
                // Opening the detail screen needs a login; otherwise the login screen opens with
                // origin 1.
                if (isLogin()) {
                    //跳转文章详情页
                    Article article = mAdapter.getItem(position);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("article", article);
                    ARouter.getInstance().jumpActivity("app/article/detail_copy", bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("origin", 1);
                    ARouter.getInstance().jumpActivity("account/login/self", bundle);
                }
            }

            @Override
            public void onHomePage(int position) {
                // The author's page gets the author id and the current follow flag so it can
                // render without another request.
                Article article = mAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("uid", article.getAuthorId());
                bundle.putBoolean("isFollow", article.isIs_follow());
                ARouter.getInstance().jumpActivity("app/home/page", bundle);
            }

            @Override
            public void onActionFollow(int position) {
                // Following needs a login; the current user's avatar, id and nickname go along
                // with the target author id.
                if (!isLogin()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("origin", 1);
                    ARouter.getInstance().jumpActivity("account/login/self", bundle);
                } else {
                    Article article = mAdapter.getItem(position);
                    presenter.onActionFollow(
                            getUserAvatar(),
                            getUserId(),
                            getUserNickName(),
                            article.getAuthorId()
                    );
                }
            }

            @Override
            public void onActionMore(TextView textView, MotionEvent event, int position) {
                // The menu contents depend on the follow state. A followed author gets one
                // "unfollow" entry of type once. Otherwise two entries of type more appear, at
                // index 0 "not interested in this content" and at index 1 "not interested in this
                // author". setClick relies on that type and index.
                Article article = mAdapter.getItem(position);
                int[] location = new int[2];
                textView.getLocationOnScreen(location);
                float rawX = event.getRawX();
                float rawY = event.getRawY();
                List<Option> list = new ArrayList<>();
                if (article.isIs_follow()) {
                    list.add(new Option(
                            R.mipmap.icon_unfollow,
                            "取消关注",
                            UIType.once
                    ));
                    // The popup is placed at the raw screen coordinates of the touch event.
                    WindowUi.getInstance().setContext(getActivity())
                            .setList(list)
                            .setRawXY(rawX, rawY)
                            .setListener((type, index) -> {
                                setClick(type, index, position, article);
                            }).show();
                } else {
                    list.add(new Option(
                            R.mipmap.icon_unlike_content,
                            "不喜欢这个内容",
                            UIType.more
                    ));
                    list.add(new Option(
                            R.mipmap.icon_unlike_author,
                            "不喜欢这个作者",
                            UIType.more
                    ));
                    WindowUi.getInstance().setContext(getActivity())
                            .setList(list)
                            .setRawXY(rawX, rawY)
                            .setListener((type, index) -> {
                                setClick(type, index, position, article);
                            }).show();
                }

            }

            @Override
            public void onZan(int position) {
                // Liking needs a login; the article's current isIs_like flag decides between like
                // and unlike, so a second tap undoes the first.
                if (!isLogin()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("origin", 1);
                    ARouter.getInstance().jumpActivity("account/login/self", bundle);
                } else {
                    Article article = mAdapter.getItem(position);
                    if (article.isIs_like()) {
                        presenter.onActionUnZan(article.getId(), getUserId());
                    } else {
                        presenter.onActionZan(article.getId(), getUserId());
                    }
                }
            }

            @Override
            public void onDiscuss(int position) {
                // With at least one comment, the popup that lists comments opens, and any count
                // change it reports is pushed to the adapter. With zero comments, the
                // comment-entry popup opens with the keyboard up.
                Article article = mAdapter.getItem(position);
                if (article.getComment() > 0) {
                    PagerBottomPop pop = new PagerBottomPop(getActivity(), 0.85f, article);
                    pop.setObserver(new IPagerBottomObserver() {
                        @Override
                        public void onCountChange(Article changedArticle) {
                            mAdapter.refreshItemCount(changedArticle);
                        }
                    });
                    new XPopup.Builder(getActivity())
                            .moveUpToKeyboard(false)
                            .enableDrag(true)
                            .isDestroyOnDismiss(true)
                            .asCustom(pop)
                            .show();
                } else {
                    CommentPop pop = new CommentPop(getActivity());
                    pop.setArticle(article);
                    pop.setObserver(content -> {
                        // The local count is bumped by one on submit, so a count of 0 becomes 1
                        // and the next tap opens the comment list instead.
                        article.setComment(article.getComment() + 1);
                        mAdapter.refreshItemCount(article);
                    });
                    new XPopup.Builder(getActivity())
                            .autoOpenSoftInput(true)
                            .isDestroyOnDismiss(true)
                            .asCustom(pop)
                            .show();
                }
            }

            @Override
            public void onShare(int position) {
                // The share window reports the chosen channel; the article is read from the
                // fragment's data list by the same position.
                ShareWindow.getInstance().setContext(mActivity)
                        .setListener(new IShareWindowClickBiz() {
                            @Override
                            public void onShare(Share share) {
                                Article article = data.get(position);
                                // Images are stored as one comma-separated string, and the first
                                // entry becomes the share thumbnail. For example "a.jpg,b.jpg"
                                // gives "a.jpg", and an empty value gives "" with an empty split
                                // array.
                                String[] split = TextUtils.isEmpty(article.getImages()) ? new String[0] : article.getImages().split(",");
                                Log.e("Share","onShare share " + share);
                                switch (share) {
                                    case weChat:
                                        // For flag 0 the content first goes through
                                        // ShareUtils.getShareText, and any other flag shares it
                                        // unchanged; the WeChat and Moments branches differ only
                                        // in the target platform.
                                        ShareUtils.shareTo(getActivity(), ShareUtils.getShareUrl(article.getId()), article.getTitle(),
                                                TextUtils.isEmpty(article.getImages())?"":split[0],
                                                article.getFlag() == 0
                                                        ? ShareUtils.getShareText(article.getContent())
                                                        : article.getContent(),
                                                SHARE_MEDIA.WEIXIN, shareListener);
                                        break;
                                    case friendCircle:
                                        ShareUtils.shareTo(getActivity(), ShareUtils.getShareUrl(article.getId()), article.getTitle(),
                                                TextUtils.isEmpty(article.getImages())?"":split[0],
                                                article.getFlag() == 0
                                                        ? ShareUtils.getShareText(article.getContent())
                                                        : article.getContent(),
                                                SHARE_MEDIA.WEIXIN_CIRCLE, shareListener);
                                        break;
                                    case copyUrl:
                                        // Copy-link puts the article's share URL on the system
                                        // clipboard and confirms with a toast.
                                        ClipboardManager systemService = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                        systemService.setText(ShareUtils.getShareUrl(article.getId()));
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
            public void onActionDelete(int position) {

            }

            @Override
            public void onPictureClick(int position, List<String> pictures) {
                // The preview screen gets the tapped index and the full image list. The list must
                // really be an ArrayList, since it is cast for putStringArrayList.
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putStringArrayList("images", (ArrayList<String>) pictures);
                ARouter.getInstance().jumpActivity("app/preview", bundle);
            }

        });

        // Registered without export, so only this app can deliver the share action. onDestroyView
        // unregisters it, and the two calls must stay paired.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Cons.SHARE_RECEIVER_ACTION);
        getActivity().registerReceiver(shareReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super tears down the view keeps registration matched to the view
        // lifetime started in setListener.
        getActivity().unregisterReceiver(shareReceiver);
        super.onDestroyView();
    }

    public void initXRecyclerView(View view) {
        // The view id comes from the subclass, so each layout can name its own list.
        xRecyclerView = view.findViewById(getXRecyclerViewId());
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
        xRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The same progress style constant is applied to both the refresh and the load-more
        // indicators.
        xRecyclerView.setRefreshProgressStyle(5);
        xRecyclerView.setLoadingMoreProgressStyle(5);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setPullRefreshEnabled(true);
        // The adapter is created with the view, which makes mAdapter available to setListener and
        // the receivers.
        mAdapter = new BaseArticleAdapter();
        xRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Routes a popup choice by its UIType. Type once unfollows the author right away, with no
     * login check. Type more requires a login, and then index 0 hides this article, passing the
     * row position, while any other index hides the author by author id.
     */
    public void setClick(UIType type, int index, int position, Article article) {
        switch (type) {
            case once:
                presenter.onActionUnFollow(getUserId(), article.getAuthorId());
                break;
            case more:
                if (isLogin()) {
                    if (index == 0) {
                        presenter.onUnInterest(article.getId(), getUserId(), position);
                    } else {
                        presenter.onUnInterestAuthor(article.getAuthorId(), getUserId());
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("origin", 1);
                    ARouter.getInstance().jumpActivity("account/login/self", bundle);
                }
                break;
        }
    }

    public abstract int getViewLayout();

    public abstract int getXRecyclerViewId();

    public abstract ArtType getType();

    public abstract List<Article> getData();

    public abstract void setUpData();

    /**
     * Ends both the load-more and the refresh animations at once, because the caller may not know
     * which gesture started the request; it does nothing before the view exists.
     */
    public void setXRecyclerViewComplete() {
        if (xRecyclerView != null) {
            xRecyclerView.loadMoreComplete();
            xRecyclerView.refreshComplete();
        }
    }

    public abstract void onRefreshData();

    public abstract void onLoadMoreData();

    /**
     * Empty hook that subclasses can override to react to a sent comment.
     */
    public void onSendCommentSuc(Article article, Result result) {

    }

    /**
     * Removes the row by adapter position after the presenter confirms the "not interested"
     * request.
     */
    public void onUnInterestSuc(int position) {
        mAdapter.removeItem(position);
    }

    /**
     * Removes by author id, so rows from that author are taken out of the list rather than a
     * single position.
     */
    public void onUnInterestAuthor(String id) {
        mAdapter.remove(id);
    }

    /**
     * Broadcasts the follow result under the action that followReceiver is bound to in subclasses,
     * so this list and any other screen listening for that action both update. The "state" and
     * "id" keys must match what followReceiver reads.
     */
    public void onFollowState(FollowState state, String id) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("state", state);
        bundle.putString("id", id);
        intent.putExtra("bundle", bundle);
        intent.setAction("com.prinera.ituyi.follow.state.receiver");
        getActivity().sendBroadcast(intent);
    }

    /**
     * Same pattern as onFollowState for likes, using the "articleId" key that zanReceiver reads.
     */
    public void onZanState(ZanState state, String id) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("state", state);
        bundle.putString("articleId", id);
        intent.putExtra("bundle", bundle);
        intent.setAction("com.prinera.ituyi.zan.state.receiver");
        getActivity().sendBroadcast(intent);
    }

    /**
     * Handles image-share requests delivered by broadcast. The "type" extra picks WeChat or
     * Moments and any other value is ignored, while "value" is passed to ShareUtils.ShareImageTo
     * as its second argument.
     */
    private BroadcastReceiver shareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String from = intent.getStringExtra("type");
            String id = intent.getStringExtra("value");
            if ("weChat".equals(from)) {
                ShareUtils.ShareImageTo(getActivity(), id, SHARE_MEDIA.WEIXIN, shareListener);
            } else if ("friendCircle".equals(from)) {
                ShareUtils.ShareImageTo(getActivity(), id, SHARE_MEDIA.WEIXIN_CIRCLE, shareListener);
            }
        }
    };

    @Override
    public void setPresenter(XBasePresenter xBasePresenter) {
        // The cast requires the framework to hand over an ArticlePresenter, otherwise a
        // ClassCastException is thrown.
        this.presenter = (ArticlePresenter) xBasePresenter;
    }
}
