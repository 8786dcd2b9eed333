/*
 * A confirm dialog whose chainable setters only store a title, message, image, button texts,
 * colours and a single-button flag. onCreate inflates the layout, binds the views, sets the dialog
 * to two thirds of the screen width, applies the stored values through refreshView and wires the
 * buttons. show() runs refreshView again, so values set after the dialog was created appear the
 * next time show() is called. A colour of 0 keeps the layout's colour and an imageResId of -1
 * hides the image.
 */
package com.prinono.xbase.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinono.xbase.R;
import com.prinono.xbase.utils.ResourceUtil;

public class DialogView extends Dialog {
    /**
     * The combined listener and the two single listeners can be set together; a click calls every
     * one of them that is non-null, the combined one first.
     */
    public OnClickBottomListener onClickBottomListener;
    public OnCancelClickListener onCancelClickListener;
    public OnSureClickListener onSureClickListener;
    private TextView messageTv;
    private View columnLineView; //中间分割线
    private ImageView imageIv;
    private TextView titleTv;
    private Button cancel;
    private Button sure;
    private LinearLayout layout;
    private String message;
    private int messageColor;
    private String title;
    private int titleColor;
    private String sureText;
    private String cancelText;
    /**
     * -1 marks "no image"; refreshView hides the ImageView for this value.
     */
    private int imageResId = -1;
    private int cancelColor;
    private int sureColor;
    private Context context;
    /**
     * When true, refreshView hides the cancel button and the divider, leaving only the sure
     * button.
     */
    private boolean isSingle=false;

    public DialogView(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before initView, because findViewById only finds views in the
        // inflated layout; initView must run before refreshView and initEvent, which use the bound
        // fields.
        super.setContentView(R.layout.layout_x_base_dialog_view);
        // Only outside touches are blocked here; the back key keeps the dialog's cancelable
        // setting.
        setCanceledOnTouchOutside(false);
        initView();
        setLayoutParams();
        refreshView();
        initEvent();
    }

    private void initEvent() {

        // The sure button only notifies its listeners and does not dismiss, so dismissing is up to
        // the listener.
        sure.setOnClickListener((v) -> {
            if (null != onClickBottomListener) {
                this.onClickBottomListener.onSureClick();
            }
            if (null != onSureClickListener) {
                this.onSureClickListener.onSureClick();
            }
        });

        // The cancel button calls its listeners first and then dismisses the dialog.
        cancel.setOnClickListener((v) -> {
            if (null != onClickBottomListener) {
                this.onClickBottomListener.onCancelClick();
            }
            if (null != onCancelClickListener) {
                this.onCancelClickListener.onCancelClick();
            }
            dismiss();
        });

    }

    private void refreshView() {
        //title
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            // 0 means "unset", so a fully transparent black colour cannot be applied this way.
            if (0 != titleColor) {
                titleTv.setTextColor(titleColor);
            }
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }

        //message
        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
            if (0 != messageColor) {
                messageTv.setTextColor(messageColor);
            }
        }

        //sureText
        if (!TextUtils.isEmpty(sureText)) {
            sure.setText(sureText);
        } else {
            // Without custom text, the buttons fall back to the sure and cancel string resources.
            sure.setText(ResourceUtil.getString(R.string.sure));
        }
        //sureColor
        if (0 != sureColor) {
            sure.setTextColor(sureColor);
        }

        //cancelText
        if (!TextUtils.isEmpty(cancelText)) {
            cancel.setText(cancelText);
        } else {
            cancel.setText(ResourceUtil.getString(R.string.cancel));
        }
        //cancelColor
        if (0 != cancelColor) {
            cancel.setTextColor(cancelColor);
        }

        //imageResId
        if (-1 != imageResId) {
            imageIv.setImageResource(imageResId);
            imageIv.setVisibility(View.VISIBLE);
        } else {
            imageIv.setVisibility(View.GONE);
        }

        // Both branches set visibility, so turning single mode off and calling show() again brings
        // the cancel button back.
        if (isSingle){
            columnLineView.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
        }else{
            cancel.setVisibility(View.VISIBLE);
            columnLineView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void show() {
        // On the first show, Dialog runs onCreate, so the views exist before refreshView runs.
        super.show();
        refreshView();
    }

    private void initView() {
        layout = (LinearLayout) findViewById(R.id.layout_dialog_view);
        cancel = (Button) findViewById(R.id.dialog_view_cancel_btn);
        sure = (Button) findViewById(R.id.dialog_view_sure_btn);
        titleTv = (TextView) findViewById(R.id.dialog_view_title);
        messageTv = (TextView) findViewById(R.id.dialog_view_message);
        imageIv = (ImageView) findViewById(R.id.dialog_view_image);
        columnLineView=findViewById(R.id.dialog_view_column_line);
    }

    private void setLayoutParams() {
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        float density = context.getResources().getDisplayMetrics().density;
        float xdpi = context.getResources().getDisplayMetrics().xdpi;
        float ydpi = context.getResources().getDisplayMetrics().ydpi;
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        int heightPixels = context.getResources().getDisplayMetrics().heightPixels;

        // The division comes first, so it truncates: 1080 px gives 360 × 2 = 720, and 1000 px
        // gives 333 × 2 = 666.
        int width= widthPixels/3*2;
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutParams);
    }

    /**
     * Each setter returns this so calls can be chained before show().
     */
    public DialogView setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public DialogView setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
        return this;
    }

    public DialogView setOnSureClickListener(OnSureClickListener onSureClickListener) {
        this.onSureClickListener = onSureClickListener;
        return this;
    }

    public interface OnClickBottomListener {
        void onCancelClick();

        void onSureClick();
    }


    public interface OnSureClickListener {

        void onSureClick();
    }

    public interface OnCancelClickListener {
        void onCancelClick();
    }

    public String getMessage() {
        return message;
    }

    public DialogView setMessage(String message) {
        this.message = message;
        return this;
    }

    public DialogView setMessageColor(int messageColor) {
        this.messageColor = messageColor;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public DialogView setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogView setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    public String getSureText() {
        return sureText;
    }

    public DialogView setSureText(String sureText) {
        this.sureText = sureText;
        return this;
    }

    public DialogView setSureColor(int sureColor) {
        this.sureColor = sureColor;
        return this;
    }

    public String getCancelText() {
        return cancelText;
    }

    public DialogView setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public DialogView setCancelColor(int cancelColor) {
        this.cancelColor = cancelColor;
        return this;
    }

    public int getImageResId() {
        return imageResId;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public DialogView setSingle(boolean single) {
        isSingle = single;
        return this;
    }

    public DialogView setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }
}
