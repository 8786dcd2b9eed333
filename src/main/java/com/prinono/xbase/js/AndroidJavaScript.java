/*
 * Bridge object whose returnAndroid method, marked @JavascriptInterface, can be called with a
 * string from WebView page script; it keeps the Context it was built with.
 */
package com.prinono.xbase.js;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class AndroidJavaScript {
    Context mContext;

    public AndroidJavaScript(Context c) {
        mContext = c;
    }
    @JavascriptInterface
    public void returnAndroid(String str) {
        if (!str.isEmpty()) {
            if (str.equals("")){

            }
        }
    }
}
