/*
 * Shows a bottom popup listing privacy options and reports the one the user picks. Callers chain
 * getInstance, setContext, setData and setListener, then call show. show inflates the layout,
 * binds a new adapter to the held list and dims the activity window. Tapping a row marks only that
 * entry as selected, passes it to the observer and closes, while cancel just closes. Dismissing
 * restores the alpha, drops the popup and content view, and empties the held list.
 */
package com.prinera.ituyi.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prinera.ituyi.R;
import com.prinera.ituyi.adapter.PrivacyAdapter;
import com.prinera.ituyi.bean.Privacy;

import java.util.ArrayList;
import java.util.List;

/**
 *    描述：隐私权限选择
 */
public class PrivacyWindow {

    private PopupWindow mPopupWindow;

    private Activity activity;

    private View mPopContentView;

    private ListView listView;

    private PrivacyAdapter adapter;

    private TextView cancel;

    /**
     * Copy made by setData; row taps change the selected flags on its entries.
     */
    private List<Privacy> data;

    private OnPrivacySelectedObserver observer;

    private PrivacyWindow(){}

    public static PrivacyWindow getInstance(){
        return INNER.ui;
    }

    public PrivacyWindow setContext(Activity activity){
        this.activity = activity;
        return INNER.ui;
    }

    /**
     * Keeps a copy of the caller's list, and dismiss clears the copy, so setData is needed before every
     * show.
     */
    public PrivacyWindow setData(List<Privacy> data){
        // A null argument is stored as null.
        this.data = data == null ? null : new ArrayList<>(data);
        return INNER.ui;
    }

    public PrivacyWindow setListener(OnPrivacySelectedObserver observer){
        this.observer = observer;
        return this;
    }

    private void initView(View view){
        listView = view.findViewById(R.id.privacy_window_list_view);
        cancel = view.findViewById(R.id.privacy_window_cancel);

    }

    private void setUpListener(){
        cancel.setOnClickListener(v -> {
            mPopupWindow.dismiss();
        });

    }

    public void show(){
        // 一个自定义的布局，作为显示的内容
        if (mPopContentView == null) {
            mPopContentView = LayoutInflater.from(activity).inflate(
                    R.layout.layout_window_privacy, null);
        }
        initView(mPopContentView);

        // A new adapter is made on every show and bound to the list view found in the current
        // content view.
        adapter = new PrivacyAdapter();
        listView.setAdapter(adapter);
        adapter.updateView(data);
        adapter.setOnItemClickListener(position -> {
            // Example: with three entries and a tap on index 1, all three are cleared, entry 1 is
            // set, the adapter redraws, and the observer receives entry 1.
            for (Privacy privacy : data){
                privacy.setSelected(false);
            }
            data.get(position).setSelected(true);
            adapter.updateView(data);

            if (observer != null){
                observer.onSelected(data.get(position));
            }

            // Closing runs the dismiss listener, which empties the list just passed to the
            // observer.
            mPopupWindow.dismiss();
        });

        setUpListener();

        // 计算mPopContentView的宽高，使用UNSPECIFIED
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);

        mPopContentView.measure(widthSpec, heightSpec);
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(mPopContentView,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, true);
        }

        // Dims the activity window to 60% opacity while the list is shown.
        setAlpha(0.6f);

        mPopupWindow.setOutsideTouchable(true);
        //这里设置background的目的是使点击window外部的区域，popupwindow可以消失
        mPopupWindow.setBackgroundDrawable(activity.getResources().getDrawable(android.R.color.transparent));

        // Bottom gravity with zero offsets puts the list at the bottom edge of the screen.
        mPopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0,0);

        mPopupWindow.setOnDismissListener(() -> {
            //设置背景色
            setAlpha(1f);

            // Dropping the view and popup makes the next show inflate and build them again.
            mPopContentView = null;
            // Empties the copy made in setData; the caller's list is untouched.
            data.clear();
            mPopupWindow = null;

        });

    }

    /**
     * 设置屏幕透明效果
     * @param bgAlpha 1:不透明 0:透明
     */
    private void setAlpha(float bgAlpha) {
        // Attributes are read, given the new alpha and written back so the window picks up the
        // change.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    private static class INNER{
        private static PrivacyWindow ui = new PrivacyWindow();
    }

    /**
     * Called once per tap with the entry just marked as selected.
     */
    public interface OnPrivacySelectedObserver{
        void onSelected(Privacy privacy);
    }
}
