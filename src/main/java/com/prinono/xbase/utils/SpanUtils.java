/*
 * Colours each case-insensitive match of a keyword inside a text shown in a TextView. It searches
 * a lower-cased copy of the text and puts a colour span at the same offsets of the unchanged text.
 */
package com.prinono.xbase.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.Locale;

/**
 * Highlights a search keyword inside a text.
 */
public class SpanUtils {

    private static final int KEYWORD_COLOR = Color.parseColor("#FF3F7FD8");

    /**
     * Shows text in the view with every occurrence of keyword (case ignored) coloured.
     */
    public static void setSpan(TextView textView, String text, String keyword) {
        if (text == null) {
            text = "";
        }
        // An empty keyword would make indexOf return the same index forever, so the text is shown
        // plain instead.
        if (TextUtils.isEmpty(keyword)) {
            textView.setText(text);
            return;
        }
        SpannableString span = new SpannableString(text);
        String lower = text.toLowerCase(Locale.ROOT);
        String key = keyword.toLowerCase(Locale.ROOT);
        int start = lower.indexOf(key);
        while (start >= 0) {
            span.setSpan(new ForegroundColorSpan(KEYWORD_COLOR), start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the match, so matches don't overlap: keyword "aa" in "aaaa"
            // colours 0-2 and 2-4.
            start = lower.indexOf(key, start + key.length());
        }
        textView.setText(span);
    }
}
