/*
 * A TextView that always reports itself focused, so marquee scrolling can run without the view
 * holding real focus.
 */
package com.prinono.xbase.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * @desc 有跑马灯效果的TextView
 */
public class MarqueeTextView extends AppCompatTextView {
    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning true for every call means the text keeps scrolling even when another view has
     * focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
