/*
 * Builds a configurable confirm dialog. Callers set an optional image, title, content, colours,
 * button labels and single-button mode through chained setters, then call show. onCreate inflates
 * the layout, sizes the card to three quarters of the screen width and wires the buttons.
 * refreshView applies the stored fields to the views and runs on every show, so setter changes
 * made before each show appear. Each button notifies its own listener and the combined bottom
 * listener, each only when set, then dismisses. An image or colour value of -1 means unset.
 */
package com.prinera.ituyi.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinera.ituyi.R;
import com.prinono.xbase.utils.ResourceUtil;

public class UIDialog extends Dialog {
    private Context context;

    /**
     * -1 marks unset for the image and for every colour field. For colours, -1 is the int value of
     * ARGB 0xFFFFFFFF, so opaque white passed to a colour setter is treated as unset and gets the
     * default colour instead.
     */
    private int imageRes = -1;
    private String title;
    private int titleColor = -1;
    private String content;
    private int contentColor = -1;
    private String cancel;
    private int cancelColor = -1;
    private String sure;
    private int sureColor = -1;
    private boolean isSingle = false;


    private OnCancelClickListener onCancelClickListener;
    private OnSureClickListener onSureClickListener;
    private OnClickBottomListener onClickBottomListener;


    private LinearLayout layout;
    private ImageView image;
    private TextView mTitle;
    private TextView mContent;
    private Button mCancel;
    private Button mSure;
    private View columnLineView;


    public UIDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_base_ui);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Outside touches do not close the dialog; it closes through its buttons or by being
        // cancelled, for example with the back key, since cancelable keeps its default.
        setCanceledOnTouchOutside(false);

        // Views must be looked up first, because setLayoutParams, refreshView and initEvent all
        // use these fields.
        initViews();

        setLayoutParams();//设置屏幕适配
        refreshView();
        initEvent();
    }

    private void initViews() {
        layout = findViewById(R.id.layout_dialog_base_ui);
        image = findViewById(R.id.layout_dialog_base_ui_image);
        mTitle = findViewById(R.id.layout_dialog_base_ui_title);
        mContent = findViewById(R.id.layout_dialog_base_ui_content);
        mCancel = findViewById(R.id.layout_dialog_base_ui_cancel);
        mSure = findViewById(R.id.layout_dialog_base_ui_sure);
        columnLineView = findViewById(R.id.layout_dialog_base_ui_column_line);

    }


    /**
     * Sets only the width. It divides before multiplying, so with a width of 1080 px: 1080 / 4 =
     * 270, times 3 = 810 px, while 1081 also gives 810.
     */
    private void setLayoutParams() {
        int densityDpi = context.getResources().getDisplayMetrics().widthPixels;//屏幕宽度像素
        int heightDpi = context.getResources().getDisplayMetrics().heightPixels;//屏幕高度像素
        //设置弹窗宽度
        densityDpi = densityDpi / 4 * 3;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(densityDpi, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutParams);
    }

    /**
     * Turns the stored fields into view state. It runs before any view exists only if called
     * outside onCreate and show, so it depends on initViews having run.
     */
    private void refreshView() {
        //图片
        if (imageRes == -1) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            image.setImageResource(imageRes);
        }
        //标题
        if (TextUtils.isEmpty(title)) {
            mTitle.setVisibility(View.GONE);
        } else {
            //标题文字颜色
            if (titleColor == -1) {
                mTitle.setTextColor(ResourceUtil.getColors(R.color.black));
            } else {
                mTitle.setTextColor(titleColor);
            }

            mTitle.setText(title);
            mTitle.setVisibility(View.VISIBLE);
        }
        //内容的文字颜色
        if (contentColor == -1) {
            mContent.setTextColor(ResourceUtil.getColors(R.color.black));
        } else {
            mContent.setTextColor(contentColor);
        }
        // Content is always visible, even when content is null.
        mContent.setText(content);

        //取消按钮
        if (TextUtils.isEmpty(cancel)) {
            mCancel.setText(ResourceUtil.getString(R.string.cancel));
        } else {
            if (cancelColor == -1) {
                mCancel.setTextColor(ResourceUtil.getColors(R.color.black));
            } else {
                mCancel.setTextColor(cancelColor);
            }
            mCancel.setText(cancel);
        }


        //确定按钮
        if (TextUtils.isEmpty(sure)) {
            mSure.setText(ResourceUtil.getString(R.string.sure));
        } else {
            if (sureColor == -1) {
                mSure.setTextColor(ResourceUtil.getColors(R.color.mainColor));
            } else {
                mSure.setTextColor(sureColor);
            }
            mSure.setText(sure);
        }

        // Both branches set every affected view, so switching isSingle between shows gives the
        // right layout either way.
        if (isSingle) {
            columnLineView.setVisibility(View.GONE);
            mCancel.setVisibility(View.GONE);
            mSure.setBackgroundResource(R.drawable.selector_ui_dialog_view_btn_single);
        } else {
            mCancel.setVisibility(View.VISIBLE);
            columnLineView.setVisibility(View.VISIBLE);
            mSure.setBackgroundResource(R.drawable.selector_ui_dialog_view_btn_right);
        }
    }

    private void initEvent() {

        // The specific listener runs first, then the combined one, then the dialog dismisses; all
        // of these happen on one click.
        mCancel.setOnClickListener(v -> {
            if (onCancelClickListener != null) {
                onCancelClickListener.onCancel();
            }
            if (onClickBottomListener != null) {
                onClickBottomListener.onCancel();
            }
            dismiss();
        });
        mSure.setOnClickListener(v -> {
            if (onSureClickListener != null) {
                onSureClickListener.onSure();
            }
            if (onClickBottomListener != null) {
                onClickBottomListener.onSure();
            }
            dismiss();
        });

    }

    @Override
    public void show() {

        // The first super.show runs onCreate, which already calls refreshView. This second call
        // covers later shows, where onCreate does not run again and setter changes would otherwise
        // not appear.
        super.show();
        refreshView();

    }


    public UIDialog setImage(int imageRes) {
        this.imageRes = imageRes;
        return this;
    }


    /**
     * Overloads Dialog.setTitle(CharSequence). A String argument resolves here, and this stores
     * the text for refreshView without touching the window title.
     */
    public UIDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public UIDialog setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public UIDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public UIDialog setContentColor(int contentColor) {
        this.contentColor = contentColor;
        return this;
    }

    public UIDialog setCancel(String cancel) {
        this.cancel = cancel;
        return this;
    }

    public UIDialog setCancelColor(int cancelColor) {
        this.cancelColor = cancelColor;
        return this;
    }

    public UIDialog setSure(String sure) {
        this.sure = sure;
        return this;
    }

    public UIDialog setSureColor(int sureColor) {
        this.sureColor = sureColor;
        return this;
    }

    /**
     * Applied in refreshView: true hides the cancel button and the divider.
     */
    public UIDialog setSingle(boolean single) {
        isSingle = single;
        return this;
    }

    public UIDialog setOnSureClickListener(OnSureClickListener onSureClickListener) {
        this.onSureClickListener = onSureClickListener;
        return this;
    }


    public UIDialog setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
        return this;
    }


    public UIDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public interface OnSureClickListener {
        void onSure();
    }

    public interface OnCancelClickListener {
        void onCancel();
    }

    /**
     * One object for both buttons, called after the matching single-purpose listener.
     */
    public interface OnClickBottomListener {
        void onCancel();

        void onSure();
    }
}
