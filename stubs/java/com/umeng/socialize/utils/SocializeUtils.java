// Stands in for Umeng share's SocializeUtils (com.umeng.socialize, not served here): showing and
// closing a progress dialog that may be null.
package com.umeng.socialize.utils;

import android.app.Dialog;

public class SocializeUtils {

    private SocializeUtils() {
    }

    public static void safeShowDialog(Dialog dialog) {
        try {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (RuntimeException ignored) {
            // the window is gone
        }
    }

    public static void safeCloseDialog(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (RuntimeException ignored) {
            // the window is gone
        }
    }
}
