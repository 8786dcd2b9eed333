/*
 * Shows a share sheet at the bottom of an Activity through one shared instance: callers chain
 * setContext, optionally setListener, then call show. show inflates the content view for the
 * current Activity and binds its buttons. It wraps the view in a focusable PopupWindow at the
 * bottom of the decor view and dims the Activity window to 0.6 alpha until dismissal sets it back
 * to 1. Each button reports its choice to the listener, if one is set, and then dismisses. A
 * lifecycle callback, registered on the Application by the first non-null setContext, drops the
 * cached views, the Activity and the listener when their Activity is destroyed.
 */
package com.prinera.ituyi.ui;

import android.app.Activity;
import android.app.Application;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prinera.ituyi.R;
import com.prinera.ituyi.enums.Share;
import com.prinera.ituyi.observer.IShareWindowClickBiz;

public class ShareWindow {
    private View mPopContentView;
    private Activity activity;
    private PopupWindow mPopupWindow;
    private IShareWindowClickBiz listener;

    private LinearLayout friendCircle;
    private LinearLayout weChat;
    private LinearLayout qq;
    private LinearLayout qqSpace;
    private LinearLayout copyUrl;
    private LinearLayout more;
    private TextView cancel;
    /**
     * Set once when releaseOnDestroy is registered and never cleared, so the callback is added to
     * the Application at most once, however many Activities are passed in.
     */
    private boolean releaseRegistered;

    /**
     * Runs for every Activity destroyed in the process. The two checks are separate because the
     * cached view can come from an older Activity than the current one. Views are dropped only if
     * they were inflated from the destroyed Activity; the Activity and listener are dropped only
     * if it is the current one.
     */
    private final Application.ActivityLifecycleCallbacks releaseOnDestroy =
            new ActivityDestroyedCallbacks() {
                @Override
                public void onActivityDestroyed(Activity a) {
                    if (mPopContentView != null && mPopContentView.getContext() == a) {
                        mPopContentView = null;
                        mPopupWindow = null;
                        friendCircle = weChat = qq = qqSpace = copyUrl = more = null;
                        cancel = null;
                    }
                    if (a == activity) {
                        activity = null;
                        listener = null;
                    }
                }
            };

    private ShareWindow() {

    }

    /**
     * INNER is loaded, and the instance built, on the first call; class initialization makes that
     * creation happen once even across threads.
     */
    public static ShareWindow getInstance() {
        return INNER.ui;
    }

    private static class INNER {
        private static ShareWindow ui = new ShareWindow();
    }

    /**
     * Returns this so calls chain. The Activity stays referenced until the next setContext or
     * until it is destroyed.
     */
    public ShareWindow setContext(Activity activity) {
        this.activity = activity;
        // Uses the Application rather than the Activity, so the callback still fires after this
        // Activity is gone and covers every later Activity too.
        if (activity != null && !releaseRegistered) {
            activity.getApplication().registerActivityLifecycleCallbacks(releaseOnDestroy);
            releaseRegistered = true;
        }
        return this;
    }

    public ShareWindow setListener(IShareWindowClickBiz listener) {
        this.listener = listener;
        return this;
    }

    private void initView(View mPopContentView) {
        friendCircle = mPopContentView.findViewById(R.id.share_window_friend_circle);
        weChat = mPopContentView.findViewById(R.id.share_window_we_chat);
        qq = mPopContentView.findViewById(R.id.share_window_qq);
        qqSpace = mPopContentView.findViewById(R.id.share_window_qq_space);
        copyUrl = mPopContentView.findViewById(R.id.share_window_copy_url);
        more = mPopContentView.findViewById(R.id.share_window_more);
        cancel = mPopContentView.findViewById(R.id.share_window_cancel);

    }

    private void setUpListener() {
        // All seven handlers are reassigned on each show. The lambdas read listener and
        // mPopupWindow when clicked, so a setListener call made after show still takes effect.
        friendCircle.setOnClickListener(v -> {
            if (listener != null) {
                listener.onShare(Share.friendCircle);
            }
            // Dismissing after the callback fires the dismiss listener set in show, which brings
            // the window alpha back to 1.
            mPopupWindow.dismiss();
        });
        weChat.setOnClickListener(v -> {
            if (listener != null) {
                listener.onShare(Share.weChat);
            }
            mPopupWindow.dismiss();
        });
        qq.setOnClickListener(v -> {
            if (listener != null) {
                listener.onShare(Share.QQ);
            }
            mPopupWindow.dismiss();
        });
        qqSpace.setOnClickListener(v -> {
            if (listener != null) {
                listener.onShare(Share.QQSpace);
            }
            mPopupWindow.dismiss();
        });
        copyUrl.setOnClickListener(v -> {
            if (listener != null) {
                listener.onShare(Share.copyUrl);
            }
            mPopupWindow.dismiss();
        });
        // This row calls onMore rather than onShare with a Share value.
        more.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMore();
            }
            mPopupWindow.dismiss();
        });
        // Cancel only closes the sheet and sends no callback.
        cancel.setOnClickListener(v -> {

            mPopupWindow.dismiss();
        });
    }

    public void show() {
        // Inflated on the first show and again whenever the Activity has changed; otherwise reused.
        if (mPopContentView == null || mPopContentView.getContext() != activity) {
            mPopContentView = LayoutInflater.from(activity).inflate(R.layout.layout_window_share, null);
            // Dropping the popup makes the block below build a new PopupWindow around the new
            // view; the old one still holds the previous Activity's view.
            mPopupWindow = null;
        }
        // Runs again even for a reused view; findViewById then returns the same children.
        initView(mPopContentView);
        setUpListener();

        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // Measures the content at its natural size, with no limit from a parent.
        mPopContentView.measure(w, h);

        // Built with the content view and reused. Passing focusable true makes it take touches and the back key.
        if (mPopupWindow == null) {

            mPopupWindow = new PopupWindow(mPopContentView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);

        }

        // Dims the whole Activity window to 60% opacity while the sheet is up.
        setAlpha(0.6f);
        mPopupWindow.setOutsideTouchable(true);
        // Transparent, so only the inflated layout's own drawing shows around the rows.
        mPopupWindow.setBackgroundDrawable(activity.getResources()
                .getDrawable(android.R.color.transparent));

        // With MATCH_PARENT width, bottom gravity and zero offsets, the sheet sits flush along the
        // bottom edge; the decor view serves only to give the window to attach to.
        mPopupWindow.showAtLocation(
                activity.getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);

        // Replaced on each show, so there is one restore action. Any dismissal, whether by button,
        // outside touch or back key, sets alpha back to 1.
        mPopupWindow.setOnDismissListener(() -> setAlpha(1f));

    }

    /**
     * Alpha on the window attributes changes the opacity of the whole Activity window, and
     * setAttributes must be called again for the change to apply. activity must be non-null here.
     */
    private void setAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }


}
