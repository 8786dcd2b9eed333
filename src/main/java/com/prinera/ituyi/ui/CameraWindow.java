/*
 * A process-wide singleton bottom popup that offers camera, album or cancel and passes the choice
 * to an ICameraWindowClickBiz. Callers chain setContext and setListener before show. show dims the
 * Activity window to 0.6 alpha, and the dismiss listener restores it to 1. The Activity and
 * listener stay in the singleton between shows and change only when the setters are called again.
 */
package com.prinera.ituyi.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prinera.ituyi.R;
import com.prinera.ituyi.observer.ICameraWindowClickBiz;

/**
 * description：选择相机
 */
public class CameraWindow {

    private PopupWindow mPopupWindow;
    private View mPopContentView;
    private TextView camera, photo, cancel;
    private Activity activity;
    private ICameraWindowClickBiz listener;

    private CameraWindow() {
    }

    private static class INNER {
        /**
         * Holder idiom: the class loader creates the instance on the first getInstance call, and
         * only once.
         */
        private static CameraWindow ui = new CameraWindow();
    }

    public static CameraWindow getInstance() {
        return INNER.ui;
    }

    public CameraWindow setContext(Activity activity) {
        this.activity = activity;
        return this;
    }

    public CameraWindow setListener(ICameraWindowClickBiz listener) {
        this.listener = listener;
        return this;
    }

    private void initView(View view) {
        camera = view.findViewById(R.id.btn_camera);
        photo = view.findViewById(R.id.btn_photo);
        cancel = view.findViewById(R.id.btn_cancel);
    }

    private void setUpListener() {
        // The listener runs before dismiss, so the window is still dimmed during the callback and
        // alpha is restored afterwards by the dismiss listener.
        camera.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCamera();
            }
            mPopupWindow.dismiss();
        });

        photo.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAlbum();
            }
            mPopupWindow.dismiss();
        });

        cancel.setOnClickListener(v -> mPopupWindow.dismiss());
    }

    public void show() {
        // Comparing the view's context with the current Activity forces a fresh view and popup
        // when show is called for a different Activity. That keeps the popup built from, and shown
        // over, the Activity it belongs to.
        if (mPopContentView == null || mPopContentView.getContext() != activity) {
            mPopContentView = LayoutInflater.from(activity).inflate(R.layout.layout_window_camera, null);
            mPopupWindow = null;
        }
        // The content view and window are created on the first show for each Activity and then
        // reused. Views and click handlers are bound again on every show.
        initView(mPopContentView);
        setUpListener();
        // Measuring with UNSPECIFIED specs gives the content its natural size before the popup
        // wraps it.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mPopContentView.measure(w, h);

        if (mPopupWindow == null) {
            // The last argument makes the popup focusable, so it takes touch and key events.
            // Together with setOutsideTouchable and the background drawable, a tap outside or the
            // back key dismisses it.
            mPopupWindow = new PopupWindow(mPopContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }

        setAlpha(0.6f);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(activity.getResources().getDrawable(android.R.color.transparent));
        mPopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        mPopupWindow.setOnDismissListener(() -> setAlpha(1f));
    }

    private void setAlpha(float al) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = al;
        activity.getWindow().setAttributes(lp);
    }
}
