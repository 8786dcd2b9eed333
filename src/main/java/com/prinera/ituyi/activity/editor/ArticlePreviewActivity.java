/*
 * Shows a read-only preview of an edited article in a WebView. The title entry fills the header,
 * falling back to text built from the user's nickname when it is empty, and the remaining entries
 * are joined into an HTML fragment. Entries with an uploaded image address get an img tag after
 * their content; the others get a line break. Tapping the next button rebuilds that HTML and
 * routes it, together with the list, to the release screen.
 */
package com.prinera.ituyi.activity.editor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.prinera.ituyi.R;
import com.prinera.ituyi.bean.ArticleEditor;
import com.prinono.arouter.ARouter;
import com.prinono.base.base.BaseWebViewActivity;
import com.prinono.xbase.biz.PerfectClickListener;
import com.prinono.xbase.js.AndroidJavaScript;
import com.prinono.xbase.mvp.XBasePresenter;
import com.prinono.xbase.utils.ResourceUtil;
import com.prinono.xbase.view.RoundView;
import com.prinono.xbase.view.WebProgressBarView;

import java.io.Serializable;
import java.util.List;

public class ArticlePreviewActivity extends BaseWebViewActivity {

    /**
     * Set in onInit and cleared in onDestroy only while it still points at this instance, so a
     * newer preview's reference is not wiped.
     */
    public static ArticlePreviewActivity articlePreviewActivity;
    private WebProgressBarView progressBarView;
    private TextView next;
    private TextView articleTitle;
    private RoundView userIcon;
    private TextView userName;
    private WebView html;
    private List<ArticleEditor> data;
    /**
     * Makes sure the finishing progress animation starts only once while progress stays at or
     * above 80.
     */
    private boolean isContinue;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_article_preview;
    }

    @Override
    protected int getTitleBarBgColor() {
        return ResourceUtil.getColors(R.color.white);
    }

    @Override
    protected int getRightViewId() {
        return R.layout.layout_right_editor_next;
    }

    @Override
    protected String getMainTitle() {
        return ResourceUtil.getString(R.string.preview);
    }

    @Override
    protected String getBackText() {
        return ResourceUtil.getString(R.string.editor);
    }

    @Override
    protected boolean isShowBackImage() {
        return true;
    }

    @Override
    protected boolean isShowBackText() {
        return true;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        Bundle bundle = intent.getExtras();
        // Expects the article list, with the title entry at index 0.
        data = (List<ArticleEditor>) bundle.getSerializable("article");
    }

    @Override
    protected void initRightView(View rightView) {
        super.initRightView(rightView);
        next = rightView.findViewById(R.id.layout_right_btn_next);
        next.setBackgroundResource(R.drawable.shape_btn_release_pressed_bg);
        next.setOnClickListener(listener);
    }

    @Override
    public void onInit() {
        super.onInit();
        articlePreviewActivity = this;
    }

    @Override
    protected void initContentView(View contentView) {
        super.initContentView(contentView);
        articleTitle = contentView.findViewById(R.id.article_preview_header_title);
        userIcon = contentView.findViewById(R.id.article_preview_header_icon);
        userName = contentView.findViewById(R.id.article_preview_header_name);
        html = contentView.findViewById(R.id.article_html);
        progressBarView = contentView.findViewById(R.id.web_progress);
    }

    @Override
    public void setUpData() {
        super.setUpData();
        ArticleEditor editor = data.get(0);
        // An empty title falls back to the user's nickname followed by a fixed suffix.
        if (TextUtils.isEmpty(editor.getTitle())) {
            articleTitle.setText(getUserNickName() + "\u7684\u7231\u6d82\u827a");
        } else {
            articleTitle.setText(editor.getTitle());
        }

        loadImage(userIcon, getUserAvatar());
        userName.setText(getUserNickName());
        loadHtml(getHtml());
    }

    /**
     * 获取文章内容(Html模板)
     */
    private String getHtml() {
        String content = "";
        // Starts at 1 to skip the title entry. For example, entry 2 with content A and an address
        // yields A followed by an img tag whose alt is image2.
        for (int i = 1; i < data.size(); i++) {
            ArticleEditor editor = data.get(i);
            if (TextUtils.isEmpty(editor.getOssUrl())) {
                content += editor.getContent() + "<br>";
            } else {
                content += editor.getContent() + addImage(editor.getOssUrl(), "image" + i);
            }
        }
        Log.e("html", content);
        return content;
    }

    /**
     * 拼接Html图片
     */
    private String addImage(String url, String alt) {
        // url and alt are placed between double quotes exactly as given.
        return "<img src=\"" + url + "\" alt=\"" + alt + "\">";
    }

    /**
     * 加载内容
     */
    private void loadHtml( String html) {
        // The parameter shadows the html field, so the field is copied to a local variable first.
        WebView webView = this.html;
        // 声明一个WebSettings对象 ,用于具体指定如何加载进WebView中
        WebSettings settings = webView.getSettings();
        // 缩放内容以适应屏幕
        settings.setLoadWithOverviewMode(true);

        //隐藏滚动条
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        webView.setHorizontalScrollBarEnabled(false); //水平不显示
        settings.setTextSize(WebSettings.TextSize.NORMAL);

        // 允许JS自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 启用js
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Exposes an AndroidJavaScript object to page scripts under the name android.
        webView.addJavascriptInterface(new AndroidJavaScript(getApplication()), "android");

        // 设置适应屏幕
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 图片宽度自适应
        html = "</Div><head><style>img{ width:100% !important;}</style></head>" + html;

        // Below 80, the bar follows the real progress. At 80 or more, completion is handed once to
        // setCurProgress, whose callback clears isContinue and hides the bar.
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (View.GONE == progressBarView.getVisibility()) {
                    progressBarView.setVisibility(View.VISIBLE);
                }
                if (newProgress >= 80) {
                    if (isContinue) return;
                    isContinue = true;
                    // 加载速度
                    progressBarView.setCurProgress(1000L, () -> {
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
        // With a null base URL, the fragment, with the image-width style prefixed, is loaded as
        // UTF-8 HTML.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /**
     * 点击下一步 待发布
     */
    private PerfectClickListener listener = new PerfectClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            if (v.getId() == R.id.layout_right_btn_next) {
                Bundle bundle = new Bundle();
                // The HTML is rebuilt from data, so it lacks the style prefix that loadHtml adds.
                bundle.putString("html", getHtml());
                bundle.putSerializable("article", (Serializable) data);
                ARouter.getInstance().jumpActivity("app/editor/release", bundle);
            }
        }
    };

    @Override
    public void setPresenter(XBasePresenter presenter) {
        super.setPresenter(presenter);
    }

    @Override
    protected void onDestroy() {
        if (articlePreviewActivity == this) {
            articlePreviewActivity = null;
        }
        super.onDestroy();
    }
}
