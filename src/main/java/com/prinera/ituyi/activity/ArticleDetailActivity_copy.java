/*
 * Shows one article, loaded as HTML into a WebView, under an author header and above one of two
 * footers: comment, collect, like and share actions, or restore and permanent delete for
 * recycle-bin articles. The Article taken from the launch intent is the shared state that every
 * part reads and changes. Clicks ask the presenter for an action, and the presenter answers
 * through the ArticleDetailView callbacks. Those callbacks update the article in place, redraw the
 * footer, reload the HTML where counts show in the page, and broadcast the changed article so
 * other screens can sync. The comment-input pop-up and the comment-list pop-up hold the same
 * article and report changes back through observers.
 */
package com.prinera.ituyi.activity;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinera.ituyi.R;
import com.prinera.ituyi.config.ShareUtils;
import com.prinera.ituyi.enums.CollectState;
import com.prinera.ituyi.enums.FollowState;
import com.prinera.ituyi.enums.Share;
import com.prinera.ituyi.enums.ZanState;
import com.prinera.ituyi.observer.IPagerBottomObserver;
import com.prinera.ituyi.observer.IShareWindowClickBiz;
import com.prinera.ituyi.presenter.ArticleDetailPresenter;
import com.prinera.ituyi.presenter.Impl.ArticleDetailPresenterImpl;
import com.prinera.ituyi.ui.DialogTip;
import com.prinera.ituyi.ui.ShareWindow;
import com.prinera.ituyi.ui.pop.CommentPop;
import com.prinera.ituyi.ui.pop.PagerBottomPop;
import com.prinera.ituyi.view.ArticleDetailView;
import com.prinono.arouter.ARouter;
import com.prinono.base.base.BaseWebViewActivity;
import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.biz.PerfectClickListener;
import com.prinono.xbase.js.AndroidJavaScript;
import com.prinono.xbase.mvp.XBasePresenter;
import com.prinono.xbase.utils.ResourceUtil;
import com.prinono.xbase.view.NewWebView;
import com.prinono.xbase.view.RoundView;
import com.prinono.xbase.view.WebProgressBarView;
import com.lxj.xpopup.XPopup;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleDetailActivity_copy extends BaseWebViewActivity<ArticleDetailPresenter> implements ArticleDetailView {
    private LinearLayout titleBack;
    private RelativeLayout titleParent;
    private TextView titleUserName;
    private TextView titleFollow;
    private ImageView ellipsis;
    private RoundView titleUserIcon;

    private WebProgressBarView progressBarView;
    private TextView input;
    private LinearLayout commentLayout;
    private TextView commentCount;
    private LinearLayout collectLayout;
    private ImageView collectImage;
    private LinearLayout zanLayout;
    private ImageView zanImage;
    private TextView zanCount;
    private LinearLayout shareLayout;
    private TextView shareCount;

    private PagerBottomPop pagerBottomPop;
    private CommentPop commentPop;
    private LinearLayout detailFooter;

    private RelativeLayout recycleBinFooter;
    private RelativeLayout mRecovery;
    private RelativeLayout mDelete;

    private Article article;
    /**
     * Compared only against "recycle_bin" in initialize; any other value, including null when the
     * extra is absent, gets the normal footer.
     */
    private String type;//文章类型（recycle_bin 回收站文章详情）

    /**
     * Filled only by setPresenter; refreshWeb and every click action call through it, so it must
     * be set before they run.
     */
    private ArticleDetailPresenter presenter;
    private NewWebView webView;

    /**
     * True while the progress bar animates to its end after progress reached 80, so later progress
     * events at or above 80 do not start the animation again; the animation's completion callback
     * clears it.
     */
    private boolean isContinue;
    /**
     * Stays true until onAddReadCount reports success, so the read count is requested with each
     * HTML load until one request succeeds; later reloads after likes or comments add no more
     * reads.
     */
    private boolean isRequestOnce = true;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // The launch intent must carry extras with a Serializable Article under "article"; every
        // setup step below reads this field.
        Bundle bundle = intent.getExtras();
        article = (Article) bundle.getSerializable("article");
        type = bundle.getString("type");

    }

    @Override
    protected void initContentView(View view) {
        super.initContentView(view);
        titleBack = view.findViewById(R.id.article_detail_title_bar_back);
        titleParent = view.findViewById(R.id.article_detail_title_bar_content);
        titleUserIcon = view.findViewById(R.id.article_detail_title_bar_image);
        titleUserName = view.findViewById(R.id.article_detail_title_bar_name);
        titleFollow = view.findViewById(R.id.article_detail_title_bar_follow);
        ellipsis = view.findViewById(R.id.article_detail_title_bar_ellipsis);


        detailFooter = view.findViewById(R.id.detail_footer);
        recycleBinFooter = view.findViewById(R.id.recycle_bin_footer);
        mRecovery = view.findViewById(R.id.include_recycler_bin_footer_recovery);
        mDelete = view.findViewById(R.id.include_recycler_bin_footer_delete);

        webView = view.findViewById(R.id.article_details_web_view);
        progressBarView = view.findViewById(R.id.web_progress);

        input = view.findViewById(R.id.include_foot_input_comment);
        commentLayout = view.findViewById(R.id.include_foot_comment_layout);
        commentCount = view.findViewById(R.id.include_foot_comment_count);
        collectLayout = view.findViewById(R.id.include_foot_collect_layout);
        collectImage = view.findViewById(R.id.include_foot_collect_image);
        zanLayout = view.findViewById(R.id.include_foot_zan_layout);
        zanImage = view.findViewById(R.id.include_foot_zan_image);
        zanCount = view.findViewById(R.id.include_foot_zan_count);
        shareLayout = view.findViewById(R.id.include_foot_share_layout);
        shareCount = view.findViewById(R.id.include_foot_share_count);

    }

    @Override
    protected void initialize() {
        super.initialize();
        // Header and footer are first drawn from the article passed in, before any presenter
        // result arrives.
        setHeaderData();
        setFootData();

        // TextUtils.equals accepts a null type, so a missing extra falls to the else branch.
        if (TextUtils.equals("recycle_bin",type)) {
            recycleBinFooter.setVisibility(View.VISIBLE);
            detailFooter.setVisibility(View.GONE);
        } else {
            recycleBinFooter.setVisibility(View.GONE);
            detailFooter.setVisibility(View.VISIBLE);
        }

        // WebView settings and the JavaScript interface are applied before refreshWeb asks for the
        // HTML, so the first page loads with them.
        setWebSetting();
        refreshWeb();

        // Click handlers use commentPop and pagerBottomPop, so both must exist before the user can
        // tap the footer.
        initPopup();
    }

    private void initPopup() {
        commentPop = new CommentPop(this);
        commentPop.setArticle(article);
        commentPop.setObserver(new CommentPop.ICommentCompleteObserver() {
            @Override
            public void onCommentSuc(String comment) {
                // The count is raised by one locally instead of being fetched again; the list
                // pop-up gets the updated article, the page is reloaded, the footer redrawn and
                // the change broadcast.
                article.setComment(article.getComment() + 1);
                pagerBottomPop.setArticle(article);
                refreshWeb();
                setFootData();
                sendBroadcastReceiver();
            }
        });

        pagerBottomPop = new PagerBottomPop(this, article);
        pagerBottomPop.setObserver(new IPagerBottomObserver() {
            @Override
            public void onCountChange(Article article) {
                // Takes the article instance reported by the list pop-up, so later actions, footer
                // counts and broadcasts use its values.
                ArticleDetailActivity_copy.this.article = article;
                refreshWeb();
                setFootData();
                sendBroadcastReceiver();
            }
        });
    }

    /**
     * 头像等信息
     */
    private void setHeaderData() {
        loadImage(titleUserIcon, article.getAuthorAvatar());
        titleUserName.setText(article.getAuthorName());
        // The follow button shows only while the author is not followed; onFollowState hides it
        // after a successful follow.
        if (article.isIs_follow()) {
            titleFollow.setVisibility(View.GONE);
        } else {
            titleFollow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 底部信息
     */
    private void setFootData() {
        // Counts are turned into text by string concatenation, so a comment count of 3 shows as
        // "3".
        commentCount.setText(article.getComment() + "");
        zanCount.setText(article.getLikes() + "");
        shareCount.setText("0");

        // Filled icon choice: icon_zan1 when liked, icon_zan2 otherwise; for collection
        // icon_collect2 when collected, icon_collect1 otherwise.
        if (article.isIs_like()) {
            zanImage.setImageResource(R.mipmap.icon_zan1);
        } else {
            zanImage.setImageResource(R.mipmap.icon_zan2);
        }
        if (article.isIs_collection()) {
            collectImage.setImageResource(R.mipmap.icon_collect2);
        } else {
            collectImage.setImageResource(R.mipmap.icon_collect1);
        }
    }

    private void setWebSetting() {
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持js打开新窗口

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mWebSettings.setMediaPlaybackRequiresUserGesture(false);//设置编辑多媒体资源可播放
        }
        WebSettings settings = mWebSettings;
        // Replaces the whole user agent with this fixed string, so the loaded page sees it instead
        // of the WebView default.
        settings.setUserAgentString("ituyi");
        // With no cache, each reload after a like or comment fetches current content instead of a
        // stored copy.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //自适应屏幕
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        settings.setDisplayZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setJavaScriptEnabled(true);

        // Page scripts reach the AndroidJavaScript object under the name "android"; this works
        // because JavaScript is enabled just above.
        webView.addJavascriptInterface(new AndroidJavaScript(getApplication()), "android");

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled; a back press goes back inside the WebView while it
                // has history and is consumed, otherwise false lets the activity handle back and
                // close.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // Every link tap is handed to the system as ACTION_VIEW; if no app can open
                    // the URL the exception is dropped and nothing happens.
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException ignored) {
                }
                return true;//返回true,表示交给系统处理url,不在当前webview中打开
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Makes the bar visible again on any progress event, for example on a reload after
                // hideProgress hid it.
                if (View.GONE == progressBarView.getVisibility()){
                    progressBarView.setVisibility(View.VISIBLE);
                }
                // Below 80 the bar follows the raw progress; from 80 one animation runs to the end
                // and then hides the bar. Example: events 85, 90, 100 start the animation only at
                // 85, while 90 and 100 return early because isContinue is set.
                if (newProgress >= 80) {//防止交替改变进度条
                    if (isContinue) {
                        return;
                    }
                    isContinue = true;
                    progressBarView.setCurProgress(1000, () -> {
                        isContinue = false;
                        if (progressBarView.getVisibility() == View.VISIBLE) {
                            hideProgress(progressBarView);
                        }
                    });
                } else {
                    progressBarView.setNormalProgress(newProgress);
                }
            }
        });
        // WebView.resumeTimers resumes JavaScript timers for every WebView in the process, not
        // only this one.
        webView.resumeTimers();
    }

    private void refreshWeb() {
        // The HTML for this article and the current user comes back asynchronously in
        // onArticleHtml.
        presenter.loadHtml(article.getId(), getUserId_2());
    }

    @Override
    protected void setListener() {
        super.setListener();
        titleUserIcon.setOnClickListener(listener);
        titleBack.setOnClickListener(listener);
        titleFollow.setOnClickListener(listener);
        ellipsis.setOnClickListener(listener);
        input.setOnClickListener(listener);
        commentLayout.setOnClickListener(listener);
        collectLayout.setOnClickListener(listener);
        zanLayout.setOnClickListener(listener);
        shareLayout.setOnClickListener(listener);
        webView.setOnScrollChangeListener(new NewWebView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(int clampedX, int clampedY, int scrollX, int scrollY) {
                // The header with the author's name shows once clampedY reaches 100 and turns
                // INVISIBLE below that, so it keeps its space in the layout.
                if (clampedY >= 100) {
                    titleParent.setVisibility(View.VISIBLE);
                } else {
                    titleParent.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageEnd(int l, int t, int oldl, int oldt) {

            }

            @Override
            public void onPageTop(int l, int t, int oldl, int oldt) {

            }
        });
        mRecovery.setOnClickListener(listener);
        mDelete.setOnClickListener(listener);
    }

    /**
     * Request body for the single-article restore or delete; the presenter passes the same map
     * back to onRecoveryOrDelete, which reads the "type" and "articleIdList" keys from it.
     */
    private Map<String, Object> getMap(String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("articleIdList", getIds());
        map.put("type", type);//restore: 恢复  del: 删除
        return map;
    }

    /**
     * 单个id
     */
    private List<String> getIds() {
        // Wraps this article's id in a one-element list, the form the recycle-bin request takes.
        List<String> strings = new ArrayList<>();
        strings.add(article.getId());
        return strings;
    }

    /**
     * One listener serves every header, footer and recycle-bin view registered in setListener,
     * choosing the action by view id.
     */
    private PerfectClickListener listener = new PerfectClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.article_detail_title_bar_back://退出界面
                    finish();
                    break;
                case R.id.article_detail_title_bar_image://跳转个人主页
                    // Passes the author's id and the current follow flag to the "app/home/page"
                    // route.
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", article.getAuthorId());
                    bundle.putBoolean("isFollow", article.isIs_follow());
                    ARouter.getInstance().jumpActivity("app/home/page", bundle);
                    break;
                case R.id.article_detail_title_bar_follow://关注
                    // This loading indicator is hidden in onFollowState when the presenter
                    // answers.
                    showLoading();
                    presenter.onActionFollow(getUserAvatar(), getUserId_2(), getUserNickName(), article.getAuthorId());
                    break;
                case R.id.article_detail_title_bar_ellipsis:
                case R.id.include_foot_share_layout:
                    ShareWindow.getInstance().setContext(ArticleDetailActivity_copy.this).setListener(new IShareWindowClickBiz() {
                        @Override
                        public void onShare(Share share) {
                            // Images are a comma-separated string and the first entry becomes the
                            // share picture. Example: "a.jpg,b.jpg" gives "a.jpg"; an empty or
                            // null string gives "".
                            String[] s = TextUtils.isEmpty(article.getImages()) ? new String[]{""} : article.getImages().split(",");
                            String image = "";
                            switch (share) {
                                case weChat:
                                    // When flag is 0 the content is passed through
                                    // ShareUtils.getShareText first; any other flag shares the
                                    // content unchanged.
                                    ShareUtils.shareTo(ArticleDetailActivity_copy.this, ShareUtils.getShareUrl(article.getId()), article.getTitle()
                                            , !TextUtils.isEmpty(article.getImages()) ? s[0] : image
                                            , article.getFlag() == 0 ? ShareUtils.getShareText(article.getContent()) : article.getContent()
                                            , SHARE_MEDIA.WEIXIN, shareListener);
                                    break;
                                case friendCircle:
                                    ShareUtils.shareTo(ArticleDetailActivity_copy.this, ShareUtils.getShareUrl(article.getId()), article.getTitle()
                                            , !TextUtils.isEmpty(article.getImages()) ? s[0] : image
                                            , article.getFlag() == 0 ? ShareUtils.getShareText(article.getContent()) : article.getContent()
                                            , SHARE_MEDIA.WEIXIN_CIRCLE, shareListener);
                                    break;
                                case copyUrl:
                                    // The same share URL used by the two share targets is put on
                                    // the clipboard.
                                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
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
                    break;
                case R.id.include_foot_input_comment://输入评论内容
                    showCommentPopup();
                    break;
                case R.id.include_foot_comment_layout://评论列表
                    // With no comments, tapping the comment count opens the input pop-up instead
                    // of an empty list; isDestroyOnDismiss(false) keeps the one pagerBottomPop
                    // instance for reuse.
                    if (article.getComment() > 0) {
                        new XPopup.Builder(ArticleDetailActivity_copy.this).moveUpToKeyboard(false).enableDrag(true).isDestroyOnDismiss(false).asCustom(pagerBottomPop).show();
                    } else {
                        showCommentPopup();
                    }
                    break;
                case R.id.include_foot_collect_layout://收藏
                    // The flag is sent as a string together with the collection type; the result
                    // comes back in onCollectState, which updates the icon.
                    presenter.onActionCollect(article.getId(), String.valueOf(article.getFlag()), article.getCollectionType(), getUserId_2());
                    break;
                case R.id.include_foot_zan_layout://点赞
                    // Like or unlike is chosen from the current is_like value, and onZanState
                    // applies the result.
                    if (!article.isIs_like()) {
                        presenter.onActionZan(article.getId(), getUserId_2());
                    } else {
                        presenter.onActionUnZan(article.getId(), getUserId_2());
                    }
                    break;
                case R.id.include_recycler_bin_footer_recovery:
                    // Restore is sent at once, while permanent delete below first asks for
                    // confirmation in a dialog.
                    presenter.onRecoveryOrDelete(getMap("restore"));
                    break;
                case R.id.include_recycler_bin_footer_delete:
                    new DialogTip(ArticleDetailActivity_copy.this).setSure("删除").setSureColor(ResourceUtil.getColors(R.color.red)).setTips("永久删除后将无法恢复").setListener(new DialogTip.OnSureClickListener() {
                        @Override
                        public void onSure() {
                            presenter.onRecoveryOrDelete(getMap("del"));
                        }
                    }).show();
                    break;
            }
        }
    };

    private void showCommentPopup() {
        // Opens the keyboard with the pop-up; the same commentPop instance is reused because it is
        // not destroyed on dismiss.
        new XPopup.Builder(this).autoOpenSoftInput(true).isDestroyOnDismiss(false).asCustom(commentPop).show();
    }

    @Override
    protected boolean isShowTitleBar() {
        // The base title bar is hidden because this layout has its own header views.
        return false;
    }

    @Override
    public ArticleDetailPresenter getPresenter() {
        // Builds a new presenter bound to this view; calls go through the field set in
        // setPresenter.
        return new ArticleDetailPresenterImpl(this);
    }

    @Override
    public void setPresenter(XBasePresenter xBasePresenter) {
        presenter = (ArticleDetailPresenter) xBasePresenter;
    }

    @Override
    public void onArticleHtml(Result<String> result) {
        // Results with no data, or arriving after destroyWebView has set webView to null, are
        // ignored.
        if (null != result.getData() && null != webView) {
            // A null base URL means the HTML string is loaded directly, with no page address for
            // relative links.
            webView.loadDataWithBaseURL(null, result.getData(), "text/html", "utf-8", null);
            // The read count is requested again on each load until onAddReadCount clears the flag.
            if (isRequestOnce) {
                presenter.addReadCount(article.getId(), getUserId_2());
            }
        }
    }

    @Override
    public void onAddReadCount() {
        // Clearing the flag first stops later HTML loads from asking for another read; the view
        // count is raised by one locally and broadcast.
        isRequestOnce = false;
        article.setViews(article.getViews() + 1);
        sendBroadcastReceiver();
    }

    @Override
    public void onFollowState(FollowState state, String uId) {
        hideLoading();
        // Only a successful follow changes the header and the article, but the broadcast below
        // goes out for every state with the author's id.
        if (state == FollowState.follow) {
            titleFollow.setVisibility(View.GONE);
            article.setIs_follow(true);
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("state", state);
        bundle.putString("id", uId);
        intent.putExtra("bundle", bundle);
        intent.setAction("com.prinera.ituyi.follow.state.receiver");
        sendBroadcast(intent);
    }

    @Override
    public void onZanState(ZanState state, String articleId) {
        // Likes change locally by plus or minus one; any other state leaves the article unchanged
        // yet still refreshes the pop-up, page and footer.
        if (ZanState.zan == state) {
            article.setIs_like(true);
            //点赞成功
            article.setLikes(article.getLikes() + 1);
        } else if (ZanState.unZan == state) {
            //取消点赞
            article.setIs_like(false);
            article.setLikes(article.getLikes() - 1);
        }
        pagerBottomPop.setArticle(article);
        refreshWeb();
        setFootData();
        sendBroadcastReceiver();
    }

    @Override
    public void onCollectState(CollectState state, String articleId) {
        // Collection changes only the icon, so the page is not reloaded here, unlike after a like.
        if (CollectState.collect == state) {
            //收藏
            article.setIs_collection(true);
        } else if (CollectState.unCollect == state) {
            //取消收藏
            article.setIs_collection(false);
        }
        setFootData();
        sendBroadcastReceiver();
    }

    /**
     * 对点赞评论等操作后更改的文章状态以广播发送出去
     */

    private void sendBroadcastReceiver() {
        // Receivers get the whole updated article in the bundle under "article", so they can copy
        // its counts and flags.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("article", article);
        intent.putExtra("bundle", bundle);
        intent.setAction("com.prinera.ituyi.notice.zan.count.change.receiver");
        sendBroadcast(intent);
    }

    @Override
    public void onRecoveryOrDelete(Result result, Map<String, Object> map) {
        // On success the type and id list go out by broadcast so a recycle-bin list can drop or
        // restore the article, and the screen closes; on failure the server message is shown and
        // the screen stays.
        if (result.isSuccess()) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("type", (String) map.get("type"));
            bundle.putSerializable("articleId", (Serializable) map.get("articleIdList"));
            intent.putExtra("bundle", bundle);
            intent.setAction("com.prinera.ituyi.notice.recycle.bin.type.receiver");
            sendBroadcast(intent);
            finish();
        } else {
            showToastTips(result.getMsg());
        }
    }

    @Override
    public void onSendComment() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The WebView is paused and resumed together with the activity.
        if (Build.VERSION.SDK_INT >= 11) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= 11) {
            webView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the WebView after the base teardown also sets the field to null, so a late
        // onArticleHtml skips loading.
        destroyWebView();
    }

    public void destroyWebView() {
        // Guarded by the null check, so a second call does nothing.
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(false);
            // Loading a blank page before destroy stops the article page before the WebView is
            // released.
            webView.loadUrl("about:blank");
            webView.freeMemory();
            webView.resumeTimers();
            webView.destroy();
            // Nulling the field is what the null checks in onArticleHtml and here depend on.
            webView = null;
        }
    }


    @Override
    protected int getContentViewId() {
        // The layout must contain every view id looked up in initContentView.
        return R.layout.activity_article_detail_copy;
    }
}
