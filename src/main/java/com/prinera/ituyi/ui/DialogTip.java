/*
 * A confirm dialog with title, content, cancel and confirm texts, each of which a chained setter
 * can override along with its colour, plus optional listeners for the two buttons. The setters
 * only store values, and refreshView copies them into the views. onCreate runs on the first show
 * and builds the views; show then calls refreshView again after super.show, so values changed
 * between shows of the same instance appear on the next show. Either button runs its listener, if
 * one is set, and then dismisses.
 */
package com.prinera.ituyi.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinera.ituyi.R;
import com.prinono.xbase.utils.ResourceUtil;

public class DialogTip extends Dialog {


    private LinearLayout layoutView;
    private TextView mTips;
    private TextView mContent;
    private TextView mCancel;
    private TextView mSure;

    private Context context;

    //tips提示
    private String mTipsText;
    /**
     * Colour fields default to 0, which setInitUpView reads as not set, so a colour of 0 (fully
     * transparent) falls back to the default colour.
     */
    private int mTipsColor;

    private String mContentText;
    private int mContentColor;

    private String mCancelText;
    private int mCancelColor;

    private String mSureText;
    private int mSureColor;

    private OnSureClickListener onSureClickListener;
    private OnCancelClickListener onCancelClickListener;

    public DialogTip(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_tip);
        // Touching outside dismisses without calling onCancelClickListener, which only the cancel
        // button triggers.
        setCanceledOnTouchOutside(true);
        initViews();
        setLayoutParams();
        refreshView();
        initEvent();
    }

    private void initViews() {
        layoutView = findViewById(R.id.layout_dialog_tip);
        mTips = findViewById(R.id.layout_dialog_view_tip);
        mContent = findViewById(R.id.layout_dialog_view_content);
        mCancel = findViewById(R.id.layout_dialog_view_tip_cancel);
        mSure = findViewById(R.id.layout_dialog_view_tip_sure);
    }

    private void setLayoutParams() {
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        int heightPixels = context.getResources().getDisplayMetrics().heightPixels;

        // The division runs first and drops the remainder. For a 1080 px wide screen, 1080 / 10 =
        // 108, times 9 gives 972 px; a 1085 px screen also gives 972.
        int dialogWidth = widthPixels / 10 * 9;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutView.setLayoutParams(params);
    }

    private void refreshView() {
        // Content passes -1 as its fallback string, so empty content hides the content view. The
        // other three fall back to resource strings and always stay visible.
        setInitUpView(mTips, mTipsText, R.string.follow_tips, mTipsColor, R.color.black);
        setInitUpView(mContent, mContentText, -1, mContentColor, R.color.black_alpha_50);
        setInitUpView(mCancel, mCancelText, R.string.cancel, mCancelColor, R.color.black_alpha_30);
        setInitUpView(mSure, mSureText, R.string.sure, mSureColor, R.color.mainColor);
    }

    private void setInitUpView(TextView textView, String text, int tip, int color, int noColor) {
        // Non-empty text wins. Otherwise a tip of -1 hides the view, and any other value is used
        // as a string resource for the default text.
        if (!TextUtils.isEmpty(text)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        } else {
            if (tip == -1) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                String textTip = ResourceUtil.getString(tip);
                textView.setText(textTip);
            }
        }
        //设置字体颜色
        if (color != 0) {
            textView.setTextColor(color);
        } else {
            textView.setTextColor(ResourceUtil.getColors(noColor));
        }
    }

    @Override
    public void show() {
        // On the first show, super.show triggers onCreate, which has already refreshed the views.
        // On later shows onCreate does not run again, so this call is what applies newly set
        // values.
        super.show();
        refreshView();
    }

    private void initEvent() {

        mCancel.setOnClickListener(v -> {
            // The listener runs before dismiss, while the dialog is still showing.
            if(onCancelClickListener != null){
                onCancelClickListener.onCancel();
            }
            dismiss();
        });

        mSure.setOnClickListener(v -> {
            if(onSureClickListener != null){
                onSureClickListener.onSure();
            }
            dismiss();
        });

    }


    public DialogTip setTips(String tips) {
        this.mTipsText = tips;
        return this;
    }

    public DialogTip setTipsColor(int color) {
        this.mTipsColor = color;
        return this;
    }

    public DialogTip setContent(String content) {
        this.mContentText = content;
        return this;
    }

    public DialogTip setContentColor(int color) {
        this.mContentColor = color;
        return this;
    }

    public DialogTip setCancel(String cancel) {
        this.mCancelText = cancel;
        return this;
    }

    public DialogTip setCancelColor(int color) {
        this.mCancelColor = color;
        return this;
    }

    public DialogTip setSure(String sure) {
        this.mSureText = sure;
        return this;
    }

    public DialogTip setSureColor(int color) {
        this.mSureColor = color;
        return this;
    }

    public DialogTip setListener(OnSureClickListener onSureClickListener) {
        this.onSureClickListener = onSureClickListener;
        return this;
    }

    public DialogTip setListener(OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
        return this;
    }

    public interface OnSureClickListener {

        void onSure();
    }

    public interface OnCancelClickListener {

        void onCancel();
    }
}
