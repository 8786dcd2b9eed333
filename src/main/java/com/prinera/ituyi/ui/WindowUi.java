/*
 * Shows a list of options in a popup placed beside a touch point. Callers chain setContext,
 * setList, setRawXY with raw screen coordinates and setListener, then call show. show fills a
 * ListView with a new OptionAdapter and measures the content. It then picks a position and
 * animation from which half of the screen width and which third of its height the point lies in. A
 * row click reports the option's UI type and position, then dismisses; the Activity is dimmed to
 * 0.6 alpha until dismissal. The view and popup are kept until setContext gets a different
 * Activity.
 */
package com.prinera.ituyi.ui;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.prinera.ituyi.R;
import com.prinera.ituyi.adapter.OptionAdapter;
import com.prinera.ituyi.bean.Option;
import com.prinera.ituyi.observer.IUiWindowItemClickBiz;
import com.prinono.xbase.view.DensityUtil;

import java.util.List;

public class WindowUi {
    private View mPopContentView;
    private Activity activity;
    private PopupWindow mPopupWindow;
    /**
     * Read both when rows are filled and when a row is clicked, so a click indexes whatever list
     * the field holds at that moment.
     */
    private List<Option> options;
    /**
     * Raw screen coordinates in pixels. Left at 0 when setRawXY is never called, which takes the
     * left-top branch.
     */
    private float mRawX;
    private float mRawY;
    private IUiWindowItemClickBiz iUiWindowItemClickBiz;

    private WindowUi() {
    }

    public static WindowUi getInstance() {
        return INNER.ui;
    }

    private static class INNER {
        private static WindowUi ui = new WindowUi();
    }

    public WindowUi setContext(Activity activity) {
        // Compared by reference; any different Activity, null included, drops the cached view and
        // popup so they are rebuilt from the new one.
        if (this.activity != activity) {
            mPopContentView = null;
            mPopupWindow = null;
        }
        this.activity = activity;
        return this;
    }

    public WindowUi setList(List<Option> options) {
        this.options = options;
        return this;
    }

    public WindowUi setRawXY(float rawX, float rawY) {
        this.mRawX = rawX;
        this.mRawY = rawY;
        return this;
    }

    public WindowUi setListener(IUiWindowItemClickBiz iUiWindowItemClickBiz) {
        this.iUiWindowItemClickBiz = iUiWindowItemClickBiz;
        return this;
    }


    private void setAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }


    public void show() {
        if (mPopContentView == null) {
            mPopContentView = LayoutInflater.from(activity).inflate(R.layout.layout_window, null);
        }

        ListView lv = mPopContentView.findViewById(R.id.layout_window_list_view);
        // A new adapter on each show, so the rows always reflect the current options.
        OptionAdapter adapter = new OptionAdapter();
        lv.setAdapter(adapter);

        adapter.updateView(options);
        // The position is used directly as an index into options, then the option's UI type and
        // that position go to the listener before dismissal.
        adapter.setOnItemClickListener(position -> {
            Option option = options.get(position);

            if (iUiWindowItemClickBiz != null) {
                iUiWindowItemClickBiz.onUiItemClick(option.getUiType(), position);
            }
            mPopupWindow.dismiss();

        });


        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        mPopContentView.measure(w, h);
        // The measured size is needed to place the popup left of or above the touch point.
        int measuredWidth = mPopContentView.getMeasuredWidth();
        int measuredHeight = mPopContentView.getMeasuredHeight();

        // Screen size comes from DensityUtil through the decor view's context and is compared with
        // the raw touch point.
        int screenWidth = DensityUtil.getScreenWidth(activity.getWindow().getDecorView().getContext());
        int screenHeight = DensityUtil.getScreenHeight(activity.getWindow().getDecorView().getContext());


        if (mPopupWindow == null) {

            mPopupWindow = new PopupWindow(mPopContentView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);

        }

        setAlpha(0.6f);
        mPopupWindow.setOutsideTouchable(true);
        // An empty BitmapDrawable gives the popup a background with no visible fill.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        float left;
        float top;

        // screenWidth / 2 and screenHeight / 3 are integer divisions. On a 1080 x 1920 screen a
        // touch at (300, 1500) has 300 <= 540, so left = 320; 1500 is not below 640, so with a
        // content height of 400, top = 1500 - 400 - 20 = 1080.
        if (mRawX <= screenWidth / 2) {
            left = (mRawX + 20);
            if (mRawY < screenHeight / 3) {
                top = mRawY;
                mPopupWindow.setAnimationStyle(R.style.pop_anim_left_top);
            } else {
                top = mRawY - measuredHeight - 20;
                mPopupWindow.setAnimationStyle(R.style.pop_anim_left_bottom);
            }
        } else {
            // On the right half the popup ends 20 px left of the point. At x = 900 with a content
            // width of 300, left = 900 - 300 - 20 = 580.
            left = mRawX - measuredWidth - 20;
            if (mRawY < screenHeight / 3) {
                top = mRawY;
                mPopupWindow.setAnimationStyle(R.style.pop_anim_right_top);
            } else {
                // Here only the content height is subtracted, so the popup's bottom edge lines up
                // with the touch Y.
                top = mRawY - measuredHeight;
                mPopupWindow.setAnimationStyle(R.style.pop_anim_right_bottom);
            }

        }
        // With NO_GRAVITY the offsets count from the window's top-left corner; the float positions
        // are cut to whole pixels by the cast.
        mPopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, (int) left, (int) top);

        // Set after showing and replaced on each show; any dismissal sets alpha back to 1.
        mPopupWindow.setOnDismissListener(() -> setAlpha(1f));

    }


}
