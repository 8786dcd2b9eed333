/*
 * Converts dp and sp sizes to pixels using the system Resources display metrics rather than an app
 * context. The Int variants cast the float result to int.
 */
package com.prinera.graffiti.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * 转换尺寸<br/>
 *
 */
public class DimenUtils {

    private static final Resources sResource = Resources.getSystem();

    public static float dp2px(float dpValue) {
        DisplayMetrics metrics = sResource.getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, metrics);
    }

    public static int dp2pxInt(float dpValue) {
        // The cast truncates, so 1.25 dp at density 2.0 is 2.5 px and becomes 2.
        return (int) dp2px(dpValue);
    }

    // sp转成px
    public static float sp2px(float spValue) {
        DisplayMetrics metrics = sResource.getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, metrics);
    }

    public static int sp2pxInt(float spValue) {
        return (int) sp2px(spValue);
    }
}
