/*
 * Shows one article that arrives as the Serializable extra "article": initIntent stores it, and
 * getMainTitle and setUpData then read it to fill the header and the compact title bar. A scroll
 * listener shows the compact bar once the reader is a fifth of the way down the content. The
 * follow button goes through the presenter, and onFollowState both updates the button and
 * broadcasts the result. Two loaders set up the WebView: loadHtml renders an HTML string and
 * reports a read when the page finishes, and loadHtml1 loads a remote URL and sends every link out
 * to other apps.
 */
package com.prinera.ituyi.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

import androidx.core.widget.NestedScrollView;

import com.prinera.ituyi.R;
import com.prinera.ituyi.enums.CollectState;
import com.prinera.ituyi.enums.FollowState;
import com.prinera.ituyi.enums.Share;
import com.prinera.ituyi.enums.ZanState;
import com.prinera.ituyi.observer.IShareWindowClickBiz;
import com.prinera.ituyi.presenter.ArticleDetailPresenter;
import com.prinera.ituyi.presenter.Impl.ArticleDetailPresenterImpl;
import com.prinera.ituyi.ui.ShareWindow;
import com.prinera.ituyi.view.ArticleDetailView;
import com.prinono.base.base.BaseWebViewActivity;
import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.biz.PerfectClickListener;
import com.prinono.xbase.js.AndroidJavaScript;
import com.prinono.xbase.mvp.XBasePresenter;
import com.prinono.xbase.utils.DateUtils;
import com.prinono.xbase.utils.HtmlUtils;
import com.prinono.xbase.utils.ResourceUtil;
import com.prinono.xbase.view.RoundView;
import com.prinono.xbase.view.WebProgressBarView;

import java.util.Date;
import java.util.Map;

public class ArticleDetailActivity extends BaseWebViewActivity<ArticleDetailPresenter> implements ArticleDetailView {
    private LinearLayout titleBack;
    private RelativeLayout titleParent;
    private TextView titleUserName;
    private RoundView titleUserIcon;
    private TextView titleFollow;
    private ImageView ellipsis;

    private NestedScrollView nestedScrollView;

    /**
     * This is the single source for the title, author, follow flag, time and views. It must be set
     * by initIntent before getMainTitle or setUpData run, or they throw NullPointerException.
     */
    private Article article;
    /**
     * This is filled only through setPresenter. The click listener and loadHtml's page-finished
     * hook call through it.
     */
    private ArticleDetailPresenter presenter;

    private TextView articleTitle;

    private RoundView userIcon;

    private TextView userName;

    private TextView time;

    private TextView num;

    private WebView webView;
    private WebProgressBarView progressBarView;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Throws if the intent has no extras. The cast fails if the "article" extra is not an
        // Article.
        article = (Article) intent.getExtras().getSerializable("article");
    }

    @Override
    protected int getTitleBarBgColor() {
        return ResourceUtil.getColors(R.color.white);
    }

    @Override
    protected String getMainTitle() {
        return article.getTitle();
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


        nestedScrollView = view.findViewById(R.id.article_detail_nested_scroll_view);
        articleTitle = view.findViewById(R.id.article_preview_header_title);
        userIcon = view.findViewById(R.id.article_preview_header_icon);

        userName = view.findViewById(R.id.article_preview_header_name);
        time = view.findViewById(R.id.article_preview_header_time);
        num = view.findViewById(R.id.article_preview_header_num);

        webView = (WebView) view.findViewById(R.id.web_view);
        progressBarView = (WebProgressBarView) view.findViewById(R.id.web_progress);
    }

    @Override
    public void setUpData() {
        super.setUpData();
        // A null or empty title falls back to the author name plus a fixed suffix. Otherwise HTML
        // tags are stripped so the text shows as plain text.
        if (TextUtils.isEmpty(article.getTitle())) {
            articleTitle.setText(article.getAuthorName() + "的爱涂艺");
        } else {
            articleTitle.setText(HtmlUtils.stripHTML(article.getTitle()));
        }
        // The same avatar fills both the body header icon and the compact title-bar icon.
        loadImage(userIcon, article.getAuthorAvatar());
        loadImage(titleUserIcon, article.getAuthorAvatar());
        userName.setText(article.getAuthorName());
        titleUserName.setText(article.getAuthorName());
        // The follow button is shown only when the current user does not already follow the
        // author.
        if (article.isIs_follow()) {
            titleFollow.setVisibility(View.GONE);
        } else {
            titleFollow.setVisibility(View.VISIBLE);
        }
        time.setText(formatTime(article.getPublishTime()));
        // The fixed "阅读" prefix is joined directly to the view count, e.g. "阅读42".
        num.setText("阅读" + article.getViews());
    }

    @Override
    protected void setListener() {
        titleBack.setOnClickListener(listener);
        titleFollow.setOnClickListener(listener);
        ellipsis.setOnClickListener(listener);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // scrollPer is the fraction of the scrollable range already scrolled. For example,
                // content 3000 px tall in a 1000 px viewport with scrollY 400 gives 400/2000 =
                // 0.2. If the content is no taller than the viewport, the divisor is zero or
                // negative: 0/0 gives NaN, which fails the test below.
                float scrollPer = (float) scrollY / (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight());
                Log.e("dev", Math.abs(scrollPer) + "");
                // At 20% or more the compact author bar appears. Below that it is made INVISIBLE,
                // which keeps its layout space.
                if (scrollPer >= 0.2) {
                    titleParent.setVisibility(View.VISIBLE);
                } else {
                    titleParent.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private String formatTime(String time) {
        // Parses the publish-time string and returns DateUtils' text for the span between it and
        // the current moment.
        String str = DateUtils.getBetweenDayTime(DateUtils.converToDate(time), new Date());
        Log.e("时间", str);
        return str;
    }

    /**
     * Handles clicks on the three title-bar views registered in setListener, dispatching on the
     * view id.
     */
    private PerfectClickListener listener = new PerfectClickListener() {

        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.article_detail_title_bar_back:
                    finish();
                    break;
                case R.id.article_detail_title_bar_ellipsis:
                    // Both the share and the "more" actions in the share window only show a
                    // placeholder toast.
                    ShareWindow.getInstance().setContext(ArticleDetailActivity.this).setListener(new IShareWindowClickBiz() {
                        @Override
                        public void onShare(Share state) {
                            showToastTips("功能研发中");
                        }

                        @Override
                        public void onMore() {
                            showToastTips("功能研发中");
                        }
                    }).show();
                    break;
                case R.id.article_detail_title_bar_follow:
                    // The loading state set here is cleared in onFollowState, when the presenter
                    // reports back.
                    showLoading();
                    // Sends the current user's avatar, id and nickname together with the article
                    // author's id.
                    presenter.onActionFollow(getUserAvatar(), getUserId_2(), getUserNickName(), article.getAuthorId());
                    break;
                default:
                    break;

            }

        }
    };

    private void loadHtml(String html) {
        // Sets up the WebView to render an in-memory HTML string in a single column, with
        // scrollbars hidden and JavaScript on.
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Each time a page finishes loading, a read of this article by the current user is
                // reported.
                presenter.addReadCount(article.getId(), getUserId_2());
            }
        });
        // Exposes an AndroidJavaScript instance to page scripts under the name "android".
        webView.addJavascriptInterface(new AndroidJavaScript(getApplication()), "android");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The prepended style makes every img fill the page width, so wide images do not overflow
        // the single column.
        String js = "</Div><head><style>img{ width:100% !important;}</style></head>";

        html = js + html;
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The progress bar is made visible again on the first progress event if it had
                // been hidden.
                if (View.GONE == progressBarView.getVisibility()) {
                    progressBarView.setVisibility(View.VISIBLE);
                }
                // From 80% the bar animates to its end value of 1000 instead of tracking progress.
                // isContinue stops later events from restarting that animation, and the completion
                // callback clears the flag and hides the bar.
                if (newProgress >= 80) {
                    if (isContinue) return;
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
        // There is no base URL, so relative links in the HTML do not resolve. The content is
        // decoded as UTF-8.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /**
     * This is true only while the progress bar's finishing animation runs. It is shared between
     * progress events of the same load.
     */
    private boolean isContinue;

    /**
     * Loads a remote page with no cache, with zoom gestures but no on-screen zoom buttons, and
     * with DOM storage.
     */
    private void loadHtml1(String url) {
        WebSettings ws = webView.getSettings();

        ws.setJavaScriptEnabled(true);
        ws.setUserAgentString("ituyi");
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setBuiltInZoomControls(true);
        ws.setUseWideViewPort(true);
        ws.setDomStorageEnabled(true);
        ws.setDisplayZoomControls(false);
        ws.setLoadWithOverviewMode(true);
        ws.setSupportZoom(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes this activity itself to page scripts as "android". From API 17 only methods
        // annotated with JavascriptInterface are reachable.
        webView.addJavascriptInterface(ArticleDetailActivity.this, "android");
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // The back key first walks the WebView's history. Returning false when there
                    // is no history lets the activity handle back normally.
                    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
        // The mixed-content setting exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException ignored) {
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

            }
        });
        webView.loadUrl(url);
    }

    @Override
    public ArticleDetailPresenter getPresenter() {
        // Each call builds a new presenter bound to this view. The field used elsewhere is set
        // only through setPresenter.
        return new ArticleDetailPresenterImpl(this);
    }

    @Override
    public void setPresenter(XBasePresenter presenter) {
        // Any presenter that is not an ArticleDetailPresenter throws ClassCastException here.
        this.presenter = (ArticleDetailPresenter) presenter;
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_article_detail;
    }

    @Override
    protected boolean isShowTitleBar() {
        // The base title bar is turned off because the layout supplies its own back, author and
        // follow bar.
        return false;
    }

    @Override
    public void onArticleHtml(Result<String> result) {

    }

    @Override
    public void onZanState(ZanState state, String id) {

    }

    @Override
    public void onCollectState(CollectState state, String id) {

    }

    @Override
    public void onFollowState(FollowState state, String id) {
        // Loading is hidden for every result, but the follow button is hidden only on
        // FollowState.follow.
        hideLoading();
        if (state == FollowState.follow) {
            titleFollow.setVisibility(View.GONE);
        }
        // The state and the id are broadcast in a Bundle under "bundle" for every result, so
        // receivers of this action can update their own follow state.
        Intent intent = new Intent();

        Bundle bundle = new Bundle();
        bundle.putSerializable("state", state);
        bundle.putString("id", id);
        intent.putExtra("bundle", bundle);
        intent.setAction("com.prinera.ituyi.follow.state.receiver");
        sendBroadcast(intent);

    }

    @Override
    public void onSendComment() {

    }

    @Override
    public void onRecoveryOrDelete(Result result, Map<String, Object> params) {

    }

    @Override
    public void onAddReadCount() {

    }
}
