// Stands in for XPopup's BottomPopupView (com.lxj:xpopup, not served here): a popup shown at the
// bottom of the window, full width. Dragging to close is not done.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public class BottomPopupView extends BasePopupView {

    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    int popupGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    boolean fullWidth() {
        return true;
    }
}
