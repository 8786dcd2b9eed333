/*
 * A singleton bottom popup with two configurable buttons and a cancel button; by default it offers
 * saving a draft or discarding edits. Callers chain setContext and the text, colour and listener
 * setters, then call show. show binds the views, applies texts and colours, wires the clicks and
 * dims the Activity. Any dismissal (a button, an outside tap or back) restores alpha and clears
 * every setter's value plus the cached view and popup. Each show therefore starts from the
 * defaults with a new inflation.
 */
package com.prinera.ituyi.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prinera.ituyi.R;
import com.prinera.ituyi.observer.ICancelWindowClickBiz;
import com.prinono.xbase.utils.ResourceUtil;

public class CancelWindow {

    private PopupWindow mPopupWindow;
    private View mPopContentView;
    private TextView btn1, btn2, cancel;
    private Activity activity;
    private ICancelWindowClickBiz iCancelWindowClickBiz;
    private OnBtn1ClickListener onBtn1ClickListener;
    private OnBtn2ClickListener onBtn2ClickListener;
    private String btn1Text, btn2Text;
    /**
     * -1 marks a colour as not set, and setData then uses the resource colour. Passing -1, which
     * as an ARGB int is opaque white, therefore also yields the default.
     */
    private int btn1Color = -1, btn2Color = -1;

    private CancelWindow() {
    }

    private static class INNER {
        private static CancelWindow ui = new CancelWindow();
    }

    public static CancelWindow getInstance() {
        return INNER.ui;
    }

    public CancelWindow setContext(Activity activity) {
        this.activity = activity;
        return this;
    }

    public CancelWindow setListener(ICancelWindowClickBiz iCancelWindowClickBiz) {
        this.iCancelWindowClickBiz = iCancelWindowClickBiz;
        return this;
    }

    /**
     * The overloads are picked by argument type. A bare lambda would be ambiguous between the two
     * single-method button interfaces, so callers pass a typed instance or a cast.
     */
    public CancelWindow setListener(OnBtn1ClickListener onBtn1ClickListener) {
        this.onBtn1ClickListener = onBtn1ClickListener;
        return this;
    }

    public CancelWindow setListener(OnBtn2ClickListener onBtn2ClickListener) {
        this.onBtn2ClickListener = onBtn2ClickListener;
        return this;
    }

    private void initView(View view) {
        btn1 = view.findViewById(R.id.cancel_window_btn1);
        btn2 = view.findViewById(R.id.cancel_window_btn2);
        cancel = view.findViewById(R.id.cancel_window_cancel);
    }

    public CancelWindow setBtn1Text(String text) {
        this.btn1Text = text;
        return this;
    }

    public CancelWindow setBtn2Text(String text) {
        this.btn2Text = text;
        return this;
    }

    /**
     * 设置字体颜色
     */
    public CancelWindow setBtn1Color(int color) {
        this.btn1Color = color;
        return this;
    }

    public CancelWindow setBtn2Color(int color) {
        this.btn2Color = color;
        return this;
    }

    private void setData() {
        // Null or empty text falls back to the default labels, so setting "" has the same effect
        // as never setting text.
        btn1.setText(TextUtils.isEmpty(btn1Text) ? "保存草稿" : btn1Text);
        btn2.setText(TextUtils.isEmpty(btn2Text) ? "放弃编辑" : btn2Text);
        btn1.setTextColor(btn1Color == -1 ? ResourceUtil.getColors(R.color.black_alpha_30) : btn1Color);
        btn2.setTextColor(btn2Color == -1 ? ResourceUtil.getColors(R.color.red) : btn2Color);
    }

    private void setUpListener() {
        btn1.setOnClickListener(v -> {
            // If both the interface callback and the per-button listener are set, both run, the
            // interface first, and then the popup closes.
            if (iCancelWindowClickBiz != null) {
                iCancelWindowClickBiz.onBtnClick();
            }
            if (onBtn1ClickListener != null) {
                onBtn1ClickListener.onClick();
            }
            mPopupWindow.dismiss();
        });

        btn2.setOnClickListener(v -> {
            if (iCancelWindowClickBiz != null) {
                iCancelWindowClickBiz.onBtn2Click();
            }
            if (onBtn2ClickListener != null) {
                onBtn2ClickListener.onClick();
            }
            mPopupWindow.dismiss();
        });
        cancel.setOnClickListener(v -> mPopupWindow.dismiss());
    }

    public void show() {
        // A new view is inflated after each dismiss because the dismiss listener nulls the cached
        // one.
        if (mPopContentView == null) {
            mPopContentView = LayoutInflater.from(activity).inflate(R.layout.layout_window_cancel, null);
        }
        initView(mPopContentView);
        setData();
        setUpListener();
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mPopContentView.measure(w, h);

        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(mPopContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }

        setAlpha(0.6f);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(activity.getResources().getDrawable(android.R.color.transparent));
        mPopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // This reset runs on every dismissal path, so settings made for one show never carry into
        // the next; callers must set texts, colours and listeners again before each show.
        mPopupWindow.setOnDismissListener(() -> {
            setAlpha(1f);
            btn1Text = "";
            btn2Text = "";
            btn1Color = -1;
            btn2Color = -1;
            iCancelWindowClickBiz = null;
            onBtn1ClickListener = null;
            onBtn2ClickListener = null;
            mPopContentView = null;
            mPopupWindow = null;
        });
    }

    private void setAlpha(float al) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = al;
        activity.getWindow().setAttributes(lp);
    }

    public interface OnBtn1ClickListener {
        void onClick();
    }

    public interface OnBtn2ClickListener {
        void onClick();
    }
}
