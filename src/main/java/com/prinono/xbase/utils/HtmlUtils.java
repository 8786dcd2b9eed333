package com.prinono.xbase.utils;

import android.text.TextUtils;

/**
 * HTML helpers for the rich-text paragraphs.
 */
public class HtmlUtils {

    /**
     * The visible text of an HTML fragment: tags dropped, common entities decoded, trimmed.
     * Null gives "". Example: "<b>ab</b>&nbsp;" gives "ab".
     */
    public static String stripHTML(String html) {
        if (TextUtils.isEmpty(html)) {
            return "";
        }
        String text = html.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "")
                .replaceAll("(?s)<[^>]*>", "")
                .replace("&nbsp;", " ")
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&#39;", "'")
                .replace("&amp;", "&");
        return text.trim();
    }
}
