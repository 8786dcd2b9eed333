/*
 * A WebView that sorts each scroll change into one of three listener calls: reached the bottom, at
 * the top, or in between. It does nothing until a listener is set.
 */
package com.prinono.xbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 描述：重写WebView，监听滑动到顶部、底部的变化
 */
public class NewWebView extends WebView {
    /**
     * May be unset; scroll events are ignored until a listener is set.
     */
    private OnScrollChangeListener mOnScrollChangeListener;

    public NewWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangeListener == null) {
            return;
        }
        // Content height is scaled to pixels and compared with the visible bottom edge: with
        // content 2000 × 1.5 = 3000, height 1000 and scrollY 2000, the difference is 0, so
        // onPageEnd fires. The bottom check runs before the top check.
        if (Math.abs(getContentHeight() * getScale() - (getHeight() + getScrollY())) < 1) {
            //已经处于底端
            mOnScrollChangeListener.onPageEnd(l, t, oldl, oldt);
        } else if (getScrollY() == 0) {
            //处于顶端
            mOnScrollChangeListener.onPageTop(l, t, oldl, oldt);
        } else {
            mOnScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
    /**
     * 监听接口
     */
    public interface OnScrollChangeListener {
        void onPageEnd(int l, int t, int oldl, int oldt);
        void onPageTop(int l, int t, int oldl, int oldt);
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        this.mOnScrollChangeListener = onScrollChangeListener;
    }


}
