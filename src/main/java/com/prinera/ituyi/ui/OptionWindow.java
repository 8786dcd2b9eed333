/*
 * Shows a shared popup menu of eight options next to a touch point and reports which one was
 * picked. Callers pass the activity, the raw touch coordinates and a listener, then call show().
 * show inflates and measures the menu, then picks the side and vertical placement and the matching
 * animation from the quarter of the screen the touch falls in. Tapping any option calls its
 * listener method and closes the popup. Closing restores the activity alpha and drops the activity
 * and views, so setContext must be called again before the next show().
 */
package com.prinera.ituyi.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.prinera.ituyi.R;
import com.prinera.ituyi.observer.IOptionWindowItemClickBiz;
import com.prinono.xbase.biz.PerfectClickListener;
import com.prinono.xbase.view.DensityUtil;

public class OptionWindow {

    private Activity activity;
    /**
     * Raw screen coordinates of the touch; show() places the menu next to this point.
     */
    private float mRawX;
    private float mRawY;
    private IOptionWindowItemClickBiz iOptionWindowItemClickBiz;

    private View mPopContentView;
    private PopupWindow mPopupWindow;

    private LinearLayout image;
    private LinearLayout text;
    private LinearLayout video;
    private LinearLayout puzzle;
    private LinearLayout location;
    private LinearLayout title;
    private LinearLayout vote;
    private LinearLayout voice;

    private OptionWindow() {
    }

    private static class INNER {
        private static OptionWindow ui = new OptionWindow();
    }

    public static OptionWindow getInstance() {
        return OptionWindow.INNER.ui;
    }

    public OptionWindow setContext(Activity activity) {
        this.activity = activity;
        return this;
    }

    public OptionWindow setRawXY(float x, float y) {
        this.mRawX = x;
        this.mRawY = y;
        return this;
    }

    public OptionWindow setListener(IOptionWindowItemClickBiz iOptionWindowItemClickBiz) {
        this.iOptionWindowItemClickBiz = iOptionWindowItemClickBiz;
        return this;
    }

    private void initView() {

        image = mPopContentView.findViewById(R.id.option_window_image);
        text = mPopContentView.findViewById(R.id.option_window_text);
        video = mPopContentView.findViewById(R.id.option_window_video);
        puzzle = mPopContentView.findViewById(R.id.option_window_puzzle);
        location = mPopContentView.findViewById(R.id.option_window_location);
        title = mPopContentView.findViewById(R.id.option_window_title);
        vote = mPopContentView.findViewById(R.id.option_window_vote);
        voice = mPopContentView.findViewById(R.id.option_window_voice);

    }

    /**
     * Private wiring of click handlers, separate from the public setListener that stores the
     * observer; show() calls it each time the views are found.
     */
    private void setListener() {
        image.setOnClickListener(new OnOptionClickListener());
        text.setOnClickListener(new OnOptionClickListener());
        video.setOnClickListener(new OnOptionClickListener());
        puzzle.setOnClickListener(new OnOptionClickListener());
        location.setOnClickListener(new OnOptionClickListener());
        title.setOnClickListener(new OnOptionClickListener());
        vote.setOnClickListener(new OnOptionClickListener());
        voice.setOnClickListener(new OnOptionClickListener());
    }

    /**
     * Shared handler for all eight entries, which picks the observer method by view id.
     * PerfectClickListener is what calls onNoDoubleClick here.
     */
    private class OnOptionClickListener extends PerfectClickListener {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.option_window_image:
                    if (iOptionWindowItemClickBiz != null) {
                        iOptionWindowItemClickBiz.onPicture();
                    }
                    break;
                case R.id.option_window_text:
                    if (iOptionWindowItemClickBiz != null) {
                        iOptionWindowItemClickBiz.onText();
                    }
                    break;
                case R.id.option_window_video:
                    if (iOptionWindowItemClickBiz != null) {
                        iOptionWindowItemClickBiz.onVideo();
                    }
                    break;
                case R.id.option_window_puzzle:
                    if (iOptionWindowItemClickBiz != null) {
                        iOptionWindowItemClickBiz.onPuzzle();
                    }
                    break;
                case R.id.option_window_location:
                    if (iOptionWindowItemClickBiz != null) {
                        iOptionWindowItemClickBiz.onLocation();
                    }
                    break;
                case R.id.option_window_title:
                    if (iOptionWindowItemClickBiz != null) {
                        iOptionWindowItemClickBiz.onTitle();
                    }
                    break;
                case R.id.option_window_vote:
                    if (iOptionWindowItemClickBiz != null) {
                        iOptionWindowItemClickBiz.onVote();
                    }
                    break;
                case R.id.option_window_voice:
                    if (iOptionWindowItemClickBiz != null) {
                        iOptionWindowItemClickBiz.onVoice();
                    }
                    break;
            }

            // The PopupWindow is released once dismissed.
            mPopupWindow.dismiss();
        }
    }

    public void show() {

        if (mPopContentView == null) {
            mPopContentView = LayoutInflater.from(activity).inflate(R.layout.layout_window_option, null);
        }

        initView();
        setListener();

        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measuring first gives the menu's natural size, which the placement below needs to keep
        // the menu beside the touch point.
        mPopContentView.measure(w, h);

        int popW = mPopContentView.getMeasuredWidth();
        int popH = mPopContentView.getMeasuredHeight();
        int screenW = DensityUtil.getScreenWidth(activity.getWindow().getDecorView().getContext());
        int screenH = DensityUtil.getScreenHeight(activity.getWindow().getDecorView().getContext());
        float x;
        float y;

        if (mPopupWindow == null) {
            // Focusable popup with the content's own size, so it gets key events and the back key
            // while it is open.
            mPopupWindow = new PopupWindow(mPopContentView, ActionBar.LayoutParams.WRAP_CONTENT,
                    ActionBar.LayoutParams.WRAP_CONTENT, true);
        }

        // Fades the activity slightly while the menu is open; the dismiss listener restores it.
        setAlpha(0.9f);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Touches on or left of the middle open the menu to the right of the point, and others
        // open it to the left. Only the top third of the screen opens it downward. On a 1080x1920
        // screen with a 400x600 menu, a touch at (900, 1500) gives x = 900 - 400 - 20 = 480 and y
        // = 1500 - 600 = 900 with the right-bottom animation.
        if (mRawX <= screenW / 2) { //左侧
            x = mRawX + 20;
            if (mRawY < screenH / 3) { //上面
                y = mRawY;
                mPopupWindow.setAnimationStyle(R.style.pop_anim_left_top);
            } else { //下面
                // Below the top third on the left, the menu ends 20 px above the touch. The
                // right-hand branch uses no such gap.
                y = mRawY - popH - 20;
                mPopupWindow.setAnimationStyle(R.style.pop_anim_left_bottom);
            }
        } else { //右侧
            x = mRawX - popW - 20;
            if (mRawY < screenH / 3) { //上面
                y = mRawY;
                mPopupWindow.setAnimationStyle(R.style.pop_anim_right_top);
            } else {
                y = mRawY - popH;
                mPopupWindow.setAnimationStyle(R.style.pop_anim_right_bottom);
            }
        }

        // With NO_GRAVITY the x and y are offsets from the top-left corner, which matches the raw
        // screen coordinates used above.
        mPopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, (int) x, (int) y);
        mPopupWindow.setOnDismissListener(() -> {
            // setAlpha must run before activity is cleared, because it reads the activity's
            // window.
            setAlpha(1);
            activity = null;
            mPopContentView = null;
            mPopupWindow = null;
        });

    }

    private void setAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
