// Stands in for XPopup's CenterPopupView (com.lxj:xpopup, not served here): a popup shown in the
// middle of the window, 85% of its width.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public class CenterPopupView extends BasePopupView {

    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    int popupGravity() {
        return Gravity.CENTER;
    }

    @Override
    boolean fullWidth() {
        return false;
    }
}
