/*
 * Shows a tool sheet at the bottom of an Activity through one shared instance: callers chain
 * setContext and setListener, then call show. The content view and PopupWindow are kept per
 * Activity: setContext drops both when a different Activity is passed, and show builds them only
 * when they are missing. Each of the four action rows calls its listener method, if a listener is
 * set, and then dismisses; the close image only dismisses. While the sheet is shown, the Activity
 * window is dimmed to 0.6 alpha and set back to 1 on dismissal.
 */
package com.prinera.ituyi.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.prinera.ituyi.R;
import com.prinera.ituyi.observer.IToolWindowClickBiz;
import com.prinono.xbase.net.utils.LogUtils;

public class ToolWindow {
    private View mPopContentView;
    private Activity activity;
    private PopupWindow mPopupWindow;
    private IToolWindowClickBiz listener;
    private LinearLayout article;
    private LinearLayout graffiti;
    private LinearLayout collect;
    private LinearLayout talk;
    private ImageView close;

    private ToolWindow() {

    }

    public static ToolWindow getInstance() {
        return INNER.ui;
    }

    private static class INNER {
        private static ToolWindow ui = new ToolWindow();
    }


    public ToolWindow setContext(Activity activity) {
        // Compared by reference. Passing the same Activity keeps the cached view and popup; any
        // other value, null included, drops them so the next show inflates from the new Activity.
        // The Activity stays referenced until another one is passed here.
        if (this.activity != activity) {
            mPopContentView = null;
            mPopupWindow = null;
        }
        this.activity = activity;
        return this;
    }

    public ToolWindow setListener(IToolWindowClickBiz listener) {
        this.listener = listener;
        return this;
    }

    private void initView(View mPopContentView) {
        article =  mPopContentView.findViewById(R.id.tool_window_article);
        graffiti = mPopContentView.findViewById(R.id.tool_window_graffiti);
        collect  = mPopContentView.findViewById(R.id.tool_window_collect_words);
        talk = mPopContentView.findViewById(R.id.tool_window_talk);
        close = mPopContentView.findViewById(R.id.tool_window_close);
    }

    /**
     * Reassigned on each show. The lambdas read listener and mPopupWindow when clicked, so later
     * setListener calls take effect.
     */
    private void setUpListener() {
        article.setOnClickListener(v -> {
            if (listener != null) {
                listener.onArticle();
            }
            mPopupWindow.dismiss();
        });
        graffiti.setOnClickListener(v -> {
            if (listener != null) {
                listener.onGraffiti();
            }
            mPopupWindow.dismiss();
        });
        collect.setOnClickListener(v ->{
            if (listener != null) {
                listener.onCollect();
            }
            mPopupWindow.dismiss();
        });
        talk.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTalk();
            }
            mPopupWindow.dismiss();
        });
        // Close sends no callback and only dismisses.
        close.setOnClickListener(v -> mPopupWindow.dismiss());
    }


    public void show() {
        // Inflated on the first show for each Activity; later shows from the same Activity reuse
        // this view.
        if (mPopContentView == null) {
            mPopContentView = LayoutInflater.from(activity).inflate(R.layout.layout_window_tool, null);
            LogUtils.e("mPopContentView LayoutInflater.from");
        }

        initView(mPopContentView);
        setUpListener();

        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // Measures the content at its natural size with no parent limit.
        mPopContentView.measure(w, h);
        // Created once per Activity; focusable so it receives touches and the back key.
        if (mPopupWindow == null) {

            mPopupWindow = new PopupWindow(mPopContentView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            LogUtils.e("mPopupWindow");
        }

        // Dims the Activity window to 60% opacity while the sheet is visible.
        setAlpha(0.6f);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(activity.getResources()
                .getDrawable(android.R.color.transparent));

        // Full width with bottom gravity and zero offsets puts the sheet along the bottom edge of
        // the decor view's window.
        mPopupWindow.showAtLocation(
                activity.getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);

        // Set on each show; every route to dismissal sets alpha back to 1.
        mPopupWindow.setOnDismissListener(() -> setAlpha(1f));


    }

    /**
     * Needs a non-null activity. The changed attributes are written back so the window applies the
     * new alpha.
     */
    private void setAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }
}
