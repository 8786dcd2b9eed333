/*
 * Shows a help page bundled in the app's assets inside a WebView. initView finds the back text and
 * the WebView, and initialize configures the WebView and then loads the page. setListener closes
 * the screen when the back text is tapped. webViewSetting uses mWebView, so it only works after
 * initView has found the view.
 */
package com.prinera.graffiti.activity;

import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.prinera.graffiti.R;
import com.prinera.graffiti.base.BaseActivity;

public class HtmlActivity extends BaseActivity {

    private WebView mWebView;
    private TextView tv_back;
    /**
     * A file URL under android_asset points at a page packaged in the app's assets.
     */
    private final String htmlUrl = "file:///android_asset/help.html";

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_html;
    }

    @Override
    protected void initView() {
        super.initView();
        tv_back = findViewById(R.id.tv_back);
        mWebView = (WebView) findViewById(R.id.web_view);
    }

    @Override
    protected void initialize() {
        super.initialize();
        webViewSetting();
        // Loading comes after webViewSetting so the first page already uses those settings and
        // clients.
        mWebView.loadUrl(htmlUrl);
    }

    @Override
    protected void setListener() {
        super.setListener();
        tv_back.setOnClickListener(view -> finish());
    }

    private void webViewSetting() {
        WebSettings web = mWebView.getSettings();
        web.setJavaScriptEnabled(true);
        // The page is read again on every load and never served from the cache.
        web.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Pinch zoom is on, and the on-screen zoom buttons are hidden further down.
        web.setBuiltInZoomControls(true);
        // A wide viewport together with overview mode makes the page first appear zoomed out to
        // the screen width.
        web.setUseWideViewPort(true);
        web.setDomStorageEnabled(true);
        web.setDisplayZoomControls(false);
        web.setLoadWithOverviewMode(true);
        web.setSupportZoom(true);
        web.setJavaScriptEnabled(true);
        mWebView.setOnKeyListener(new View.OnKeyListener() {// webview can go back
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of back is consumed, and only while the page has history.
                // Otherwise false is returned, so the back key falls through to the activity,
                // which closes.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                        mWebView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
        // setMixedContentMode exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            web.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false makes links load inside this WebView instead of being handed to
                // another app.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
    }
}
