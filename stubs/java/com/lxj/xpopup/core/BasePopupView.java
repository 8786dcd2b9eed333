// Stands in for XPopup's BasePopupView (com.lxj:xpopup, not served here). The popup is a
// FrameLayout holding its getImplLayoutId() layout, shown in a Dialog over the Activity.
// First show: the layout is inflated, then initPopupContent() and onCreate() run (once per
// instance). Every show: onShow(); a show over a finishing Activity is skipped. dismiss(): the
// Dialog closes, then onDismiss(), then onDestroy() when isDestroyOnDismiss was set. The same
// instance can be shown again.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {

    public PopupInfo popupInfo = new PopupInfo();

    private Dialog dialog;
    private boolean created;
    private boolean showing;

    public BasePopupView(Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /**
     * Height cap in px; 0 means none.
     */
    protected int getMaxHeight() {
        return 0;
    }

    /**
     * Runs once, after the impl layout is inflated and before onCreate.
     */
    protected void initPopupContent() {
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    protected void onDestroy() {
    }

    /**
     * Gravity of the popup in the window and whether it takes the full width.
     */
    abstract int popupGravity();

    abstract boolean fullWidth();

    public BasePopupView show() {
        Activity activity = activityOf(getContext());
        if (showing || (activity != null && (activity.isFinishing() || activity.isDestroyed()))) {
            return this;
        }
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            }
            initPopupContent();
            onCreate();
        }
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        dialog = new PopupDialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(this);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            int width = fullWidth() ? ViewGroup.LayoutParams.MATCH_PARENT
                    : (int) (getResources().getDisplayMetrics().widthPixels * 0.85f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(popupGravity());
            if (popupInfo.autoOpenSoftInput) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }
        showing = true;
        dialog.show();
        onShow();
        return this;
    }

    /**
     * Harmless when the popup is not showing.
     */
    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        Dialog d = dialog;
        dialog = null;
        if (d != null) {
            try {
                d.dismiss();
            } catch (RuntimeException ignored) {
                // the Activity window is already gone
            }
        }
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        onDismiss();
        if (popupInfo.isDestroyOnDismiss) {
            onDestroy();
        }
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int max = getMaxHeight();
        if (max > 0) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || size > max) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Back press and a touch outside close the popup through dismiss().
     */
    private final class PopupDialog extends Dialog {
        PopupDialog(Context context) {
            super(context);
            setCanceledOnTouchOutside(true);
        }

        @Override
        public void cancel() {
            BasePopupView.this.dismiss();
        }
    }
}
