/*
 * A FrameLayout base that inflates a layout chosen by the subclass into itself when constructed.
 * It also gives subclasses helpers for the signed-in user, a loading indicator, a blocking
 * progress dialog and toasts. The user helpers all go through UserConfig with the stored context.
 * The loading and toast methods first remove the previous one they created, so each keeps only one
 * of its kind on screen from this layout.
 */
package com.prinera.ituyi.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.prinera.ituyi.R;
import com.prinono.base.config.UserConfig;
import com.prinono.base.xnet.bean.User;
import com.prinono.xbase.view.Loading;

public abstract class BaseLayout extends FrameLayout {

    public Context context;
    private Toast mToast = null;
    private Dialog mDialog = null;
    private Loading loadView = null;

    public BaseLayout(Context context) {
        super(context);
        this.context = context;
        // getImplLayoutId is called here, inside the superclass constructor, so an override must
        // not depend on the subclass's own fields, which are not assigned yet. Inflating with this
        // as root but attachToRoot false gives the child layout params from this FrameLayout, and
        // addView then attaches it.
        addView(LayoutInflater.from(context).inflate(getImplLayoutId(), this, false));
    }

    public abstract int getImplLayoutId();

    /**
     * 是否登录
     */
    public boolean isLogin() {
        return UserConfig.isLogin(context);
    }

    /**
     * 获取用户信息
     */
    public User getUserInfo() {
        return UserConfig.getUserInfo(context);
    }

    /**
     * 获取userId
     */
    public String getUserId() {
        // Reads the user afresh from UserConfig on every call and returns its uid; the phone,
        // avatar and nickname getters below work the same way.
        return getUserInfo().getUid();
    }

    public String getUserPhone() {
        return getUserInfo().getPhone();
    }

    public String getUserAvatar() {
        return getUserInfo().getAvatar();
    }

    public String getUserNickName() {
        return getUserInfo().getNickname();
    }

    public void showLoading() {
        // Dismissing any existing loader first keeps a repeated call from stacking a second loader
        // over the first.
        hideLoading();
        loadView = new Loading(context);
        loadView.show();
    }

    public void hideLoading() {
        if (loadView != null) {
            loadView.dismiss();
            loadView = null;
        }
    }

    public void showDialog() {
        // Same replace-before-show pattern as showLoading. Because the dialog is not cancelable,
        // the back key cannot close it and closeDialog is the way to remove it.
        closeDialog();
        mDialog = new Dialog(context, R.style.x_base_progress_dialog);
        mDialog.setContentView(R.layout.layout_x_base_loading);
        mDialog.setCancelable(false);
        // The transparent window background leaves only the inflated loading layout visible.
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialog.show();
    }

    public void closeDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * toast显示提示
     */
    public void showToast(int tip) {
        // Cancelling the previous toast makes rapid calls replace the message on screen instead of
        // queueing one toast after another.
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        mToast = Toast.makeText(context, tip, Toast.LENGTH_SHORT);
        mToast.show();
    }

    public void showToast(String tip) {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        mToast = Toast.makeText(context, tip, Toast.LENGTH_SHORT);
        mToast.show();
    }


    public void showToastTips(String tip) {
        showToastTips(tip, false);
    }

    public void showToastTips(String tip, boolean isShowImage) {
        showToastTips(tip, isShowImage, R.mipmap.icon_complete);
    }

    /**
     * Passes isShowImage and imageTip through to the library's own toast. The two shorter
     * overloads default to no image and R.mipmap.icon_complete.
     */
    public void showToastTips(String tip, boolean isShowImage, int imageTip) {
        com.prinono.xbase.view.ui.Toast toast = new com.prinono.xbase.view.ui.Toast(context);
        toast.setToast(tip)
                .isShowImage(isShowImage)
                .setImageResource(imageTip)
                .setDelay(3)
                .show();
    }


}
