/*
 * Base class for bottom-sheet popups that bundles helpers for the logged-in user, a loading
 * indicator, a blocking progress dialog, toasts and Glide image loading. Each user getter reads
 * the user anew from UserConfig through the stored context. Each show method first closes its
 * earlier instance.
 */
package com.prinera.ituyi.ui.pop;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.prinera.ituyi.R;
import com.prinono.base.config.UserConfig;
import com.prinono.base.xnet.bean.User;
import com.prinono.xbase.view.Loading;
import com.lxj.xpopup.core.BottomPopupView;

public class BaseBottomPopupView extends BottomPopupView {
    private Toast mToast = null;
    private Dialog mDialog = null;
    private Loading loadView = null;
    /**
     * Public so subclasses can use it for inflating views, building further popups and the helpers
     * below.
     */
    public Context context;

    public BaseBottomPopupView(Context context) {
        super(context);
        this.context = context;
    }

    public boolean isLogin() {
        return UserConfig.isLogin(context);
    }

    public User getUserInfo() {
        return UserConfig.getUserInfo(context);
    }

    public String getUserId() {
        // Every user getter calls getUserInfo again rather than caching the User.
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
        // Closing any earlier indicator first keeps just one Loading referenced; hideLoading also
        // clears the field, so a second call does nothing.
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

    /**
     * 显示过场动画
     **/
    public void showDialog() {
        closeDialog();
        mDialog = new Dialog(context, R.style.x_base_progress_dialog);
        mDialog.setContentView(R.layout.layout_x_base_loading);
        // Not cancelable, so the back key cannot close it; closeDialog removes it.
        mDialog.setCancelable(false);
        // A transparent window background leaves only the loading layout visible.
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialog.show();
    }

    /**
     * 关闭过场动画
     **/
    public void closeDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public void showToast(int str) {
        // Cancelling the previous toast lets a new message replace it at once instead of queueing
        // behind it.
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
        mToast.show();
    }

    public void showToast(String str) {
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
        mToast.show();
    }


    public void showToastTips(String content) {
        showToastTips(content, false);
    }

    public void showToastTips(String content, boolean isShowImage) {
        // Defaults chain down: the shorter variants fall back to no image and then to the complete
        // icon, all landing in the three-argument version.
        showToastTips(content, isShowImage, R.mipmap.icon_complete);
    }

    public void showToastTips(String content, boolean isShowImage, int imageId) {
        new com.prinono.xbase.view.ui.Toast(context)
                .setToast(content)
                .isShowImage(isShowImage)
                .setImageResource(imageId)
                .setDelay(3).show();
    }

    public void loadImage(ImageView view, String url) {
        loadImage(view, url, R.mipmap.ituyi);
    }

    public void loadImage(ImageView view, String url, int errType) {
        // Memory caching stays on and the disk strategy is left automatic; on failure the given
        // resource, by default R.mipmap.ituyi, is shown.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(false)
                .error(errType)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(view.getContext())
                .asBitmap()
                .load(url)
                .apply(options)
                .into(view);
    }
}
