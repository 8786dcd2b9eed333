/*
 * Shows a web page inside a WebView. The page URL and the title-bar text come from the launching
 * Intent's "url" and "title" extras. setUpData needs initIntent and initContentView to have run
 * first, because setWebSetting uses the url and webView fields they fill. setWebSetting sets up
 * the WebView's settings, clients and back-key handling, then loads the URL. A chrome client
 * drives the progress bar: below 80 percent it shows the real value, and from 80 on it hands off
 * to a timed finish that hides the bar.
 */
package com.prinera.account.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prinera.account.R;
import com.prinono.base.base.BaseWebViewActivity;
import com.prinono.xbase.utils.ResourceUtil;
import com.prinono.xbase.view.WebProgressBarView;

/**
 * Description 协议
 */

public class TreatyActivity extends BaseWebViewActivity {
    private String url;
    private String title;
    private WebView webView;
    private WebProgressBarView progressBarView;
    /**
     * True while the timed finish started at 80 percent is running. It stops later progress
     * callbacks from starting it again, and the finish's completion callback clears it.
     */
    private boolean isContinue;

    /**
     * 初始化界面数据
     *
     * @param intent
     */
    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // The launching Intent must carry extras, because getExtras returns null otherwise and the
        // next line would throw.
        Bundle bundle = intent.getExtras();
        this.url = bundle.getString("url");
        this.title = bundle.getString("title");
    }

    @Override
    protected int getBackImageResource() {
        return R.mipmap.icon_back_white;
    }

    @Override
    protected int getMainTitleColor() {
        return ResourceUtil.getColors(R.color.white);
    }

    @Override
    protected int getTitleBarBgColor() {
        return ResourceUtil.getColors(R.color.mainColor);
    }

    @Override
    protected String getMainTitle() {
        // Uses the "title" extra as is, so it is null when the launcher left it out.
        return title;
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_treaty;
    }

    /**
     * 初始化view
     *
     * @param rootView
     */
    @Override
    protected void initContentView(View rootView) {
        super.initContentView(rootView);
        webView = rootView.findViewById(R.id.article_treaty_web_view);
        progressBarView = rootView.findViewById(R.id.treaty_web_progress);
    }

    /**
     * 对界面进行填充数据
     */
    @Override
    public void setUpData() {
        super.setUpData();
        setWebSetting();
    }

    /***
     * 设置web的基础设置
     */
    private void setWebSetting() {
        WebSettings settings = webView.getSettings();
        //设置Web视图
        //支持与Js交互
        settings.setJavaScriptEnabled(true);
        //不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置是否支持内置缩放
        settings.setBuiltInZoomControls(true);
        //设置这个属性.H5中若有Viewport属性的Meta标签，则使用它指定的布局。否则使用WebView自身的布局。
        settings.setUseWideViewPort(true);
        //开启DomStorage缓存
        settings.setDomStorageEnabled(true);
        //隐藏原声缩放控件
        settings.setDisplayZoomControls(false);
        //自适应屏幕
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setJavaScriptEnabled(true);
        //向页面JS暴露当前Activity，名称为android
        webView.addJavascriptInterface(this, "android");
        // Consumes BACK only on key down and only while the WebView has history, so BACK steps
        // back one page at a time. With no history it returns false, and the key falls through to
        // the activity.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });

        // setMixedContentMode only exists from API 21 on, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // 不拦截，交由WebView自身加载
                return false;
            }
        });

        //加载进度监听
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // Shows the bar on the first progress callback if it was hidden, for example after
                // an earlier load finished.
                if (View.GONE == progressBarView.getVisibility()) {
                    progressBarView.setVisibility(View.VISIBLE);
                }
                // Example: a callback at 45 sets the bar to 45. A callback at 85 starts
                // setCurProgress with 1000L and sets isContinue. Callbacks at 95 and 100 then
                // return early until the completion callback clears the flag and hides the bar.
                if (i >= 80) {
                    if (isContinue) return;
                    isContinue = true;
                    progressBarView.setCurProgress(1000L, () -> {
                        isContinue = false;
                        if (progressBarView.getVisibility() == View.VISIBLE) {
                            hideProgress(progressBarView);
                        }
                    });
                }
                else {
                    progressBarView.setNormalProgress(i);
                }
            }
        });
        //加载网页
        webView.loadUrl(url);
    }

}
