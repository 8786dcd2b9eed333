/*
 * Hosts a shop web page in a WebView with JavaScript and DOM storage on and caching off. The page
 * can call toTaoBao through the object registered as "android" to open a product in another app
 * when that app is installed. Back presses step through the WebView history before falling through
 * to the host, and certificate errors cancel the load.
 */
package com.prinera.ituyi.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prinera.ituyi.R;
import com.prinono.base.base.BaseFragment;
import com.prinono.xbase.utils.SysUtils;

/**
 * 商城
 */

public class TabMallFragment extends BaseFragment {
    private WebView webView;

    public static TabMallFragment getInstance(){
        return new TabMallFragment();
    }

    @Override
    public void initView(View view) {
        webView = view.findViewById(R.id.mall_web_view);
    }

    @Override
    public void initArgument() {

    }

    @Override
    public void initialize() {
        // LOAD_NO_CACHE sends every load to the network; wide viewport plus overview mode fit the
        // page to the screen width, while setSupportZoom(false) turns zooming off despite the
        // built-in controls setting.
        WebSettings mWebSet = webView.getSettings();
        mWebSet.setJavaScriptEnabled(true);//  支持JavaScript
        mWebSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebSet.setBuiltInZoomControls(true);//支持缩放(适配到当前屏幕)
        mWebSet.setUseWideViewPort(true); //将图片调整到适合webView的大小
        mWebSet.setDisplayZoomControls(false);//隐藏原生缩放控件
        mWebSet.setLoadWithOverviewMode(true); //缩放至屏幕的大小
        mWebSet.setDomStorageEnabled(true); //设置适应Html5 （重要）
        mWebSet.setSupportZoom(false);

        mWebSet.setJavaScriptEnabled(true);
        // Exposes this fragment's @JavascriptInterface methods to page scripts as window.android,
        // so the page can call toTaoBao.
        webView.addJavascriptInterface(this,"android");
        //返回上一页面
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes only a key-down BACK while history exists; returning false in every
                // other case lets the event reach the host.
                if(event.getAction() == KeyEvent.ACTION_DOWN){
                    if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){
                        webView.goBack();//返回上一页面
                        return true;
                    }
                }
                return false;
            }
        });
        // setMixedContentMode exists only from API 21, hence the version guard; compatibility mode
        // lets some http resources load inside an https page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSet.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebViewClient(new WebViewClient() {
            // onPageStarted 在WebView开始加载网页时调用
            // shouldOverrideUrlLoading 在WebView点击url链接时调用
            // onReceivedError WebView加载网页资源出现错误时调用（如404）
            // onPageFinished 在WebView完成加载网页时调用
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling rejects the page or resource that has the certificate error instead
                // of proceeding.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String s) {
            }

            // 拦截URL（返回true说明拦截，浏览器不会loading url，如果是人为做了处理，webview不仅会拦截掉url，还会对其进行处理，也不会出现错误页面）
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Returning false lets the WebView load every clicked link itself, inside this
                // view.
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
            }
        });
        webView.loadUrl("https://shop-api.example/index.html");
    }

    /**
     * 跳转淘宝商品
     */
    @JavascriptInterface
    public void toTaoBao(String item_id){

        // Does nothing if the checked package is not installed; otherwise item_id is parsed as a
        // URI and sent as VIEW data to that package's detail activity, with the extra "other" set
        // to "true".
        if (SysUtils.checkPackage(mContext,"com.taobao.taobao")){
            Intent intent = new Intent();
            intent.setComponent( new ComponentName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity"));
            Uri uri = Uri.parse(item_id);
            intent.setData(uri);
            intent.putExtra("other","true");
            intent.setAction(Intent.ACTION_VIEW);
            startActivity(intent);
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_mall;
    }
}
