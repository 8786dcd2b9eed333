/*
 * Shows a short message dialog with an optional icon that closes itself after a countdown in whole
 * seconds. The chained setters only store values in fields, and refreshView copies them into the
 * views and restarts the countdown, which the shared handler then runs down once per second until
 * it dismisses the dialog.
 */
package com.prinono.xbase.view.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinono.xbase.R;
import com.prinono.xbase.utils.ResourceUtil;

/**
 * 自定义Toast提示框
 */
public class Toast extends Dialog {
    /**
     * The icon is hidden unless isShowImage(true) is called; resId, background and color use -1 to
     * mean the default icon, the default background and white text.
     */
    private boolean isShow = false;
    private int resId = -1;
    private int background = -1;
    private int color = -1;
    private String toast;
    private Context context;
    private int delay = 2;
    private static final int WHAT_TIME = 0;
    private int mDelay;
    /**
     * Each WHAT_TIME message either dismisses the dialog or lowers mDelay and posts itself again
     * one second later. With delay 2 the messages run at 0s (2 to 1), 1s (1 to 0) and 2s
     * (dismiss), and a delay of 0 dismisses on the first message. mDelay is reset before
     * dismissing so the next show starts from the full delay.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_TIME) {
                if (mDelay < 1) {
                    mDelay = delay;
                    dismiss();

                } else {
                    mDelay--;
                    handler.sendEmptyMessageDelayed(WHAT_TIME, 1000);
                }
            }
        }
    };
    private LinearLayout layoutView;
    private ImageView mImage;
    private TextView mToast;

    public Toast(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_toast);
        // Touches outside do not close the dialog, so only the countdown or an explicit dismiss
        // closes it.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);

        initViews();
        setLayoutParams();
        refreshView();

    }

    /**
     * 初始化控件
     */
    private void initViews() {
        layoutView = findViewById(R.id.layout_toast_tip);
        mImage = findViewById(R.id.layout_toast_view_image);
        mToast = findViewById(R.id.layout_toast_view_tip);
    }

    private void setLayoutParams() {


    }

    private void refreshView() {
        mToast.setText(toast);
        layoutView.setBackgroundResource(background == -1 ? R.drawable.shape_toast_tip_bg : background);
        mImage.setImageResource(resId == -1 ? R.mipmap.icon_complete : resId);

        if (isShow) {
            mImage.setVisibility(View.VISIBLE);
        } else {
            mImage.setVisibility(View.GONE);
        }

        mToast.setTextColor(color == -1 ? ResourceUtil.getColors(R.color.white) : color);
        setAlpha();
        // Clearing pending messages keeps a single countdown running, because on the first show
        // both onCreate and show() reach this point.
        handler.removeMessages(WHAT_TIME);
        mDelay = delay;
        handler.sendEmptyMessage(WHAT_TIME);
    }

    @Override
    public void show() {
        super.show();
        refreshView();
    }

    /**
     * 设置提示文字
     *
     * @param toast 提示文字
     * @return Toast
     */
    public Toast setToast(String toast) {
        this.toast = toast;
        return this;
    }

    /**
     * 设置要显示的icon
     *
     * @param id icon的资源id
     * @return Toast
     */
    public Toast setImageResource(int id) {
        resId = id;
        return this;
    }

    /**
     * 判断是否显示icon
     *
     * @param isShow ture为显示，否则不显示
     * @return Toast
     */
    public Toast isShowImage(boolean isShow) {
        this.isShow = isShow;
        return this;
    }

    /**
     * 设置提示框文字颜色
     *
     * @param color 传入的颜色
     * @return Toast
     */
    public Toast setTipsColor(int color) {
        this.color = color;
        return this;
    }

    /**
     * 设置dialog背景，如果不传使用默认背景
     *
     * @param background 背景资源
     * @return Toast
     */
    public Toast setBackground(int background) {
        this.background = background;
        return this;
    }

    /**
     * Sets both the reload value and the live counter, in seconds.
     */
    public Toast setDelay(int delay) {
        this.delay = delay;
        this.mDelay = delay;
        return this;
    }

    /**
     * 去掉背景变暗
     */
    private void setAlpha() {
        WindowManager.LayoutParams lp2;
        Window window = this.getWindow();
        if (window != null) {
            lp2 = window.getAttributes();
            this.getWindow().setDimAmount(0.0f);
            this.getWindow().setAttributes(lp2);
        }
    }
}
