// Stands in for XPopup's XPopupUtils (com.lxj:xpopup, not served here): the window height the
// popups size themselves by.
package com.lxj.xpopup.util;

import android.content.Context;

public class XPopupUtils {

    private XPopupUtils() {
    }

    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
