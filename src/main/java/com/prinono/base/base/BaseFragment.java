/*
 * Fragment counterpart of BaseActivity, built on XBaseFragment: user lookups through UserConfig,
 * alpha changes, receiver registration and toasts, all reached through getActivity(). Its share
 * listener only shows toasts and manages no dialog.
 */
package com.prinono.base.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;

import com.prinono.base.R;
import com.prinono.base.config.UserConfig;
import com.prinono.base.xnet.bean.User;
import com.prinono.xbase.base.XBaseFragment;
import com.prinono.xbase.utils.ObjectUtils;
import com.prinono.xbase.view.ui.Toast;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 类描述：顶级fragment基类
 */
public abstract class BaseFragment<P extends BasePresenter> extends XBaseFragment<P> {
    /**
     * UMeng分享的回调方法.
     */
    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            showToast("成功了");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            showToast("失败" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            showToast("取消了");
        }
    };

    /**
     * 获取用户登录状态
     */
    public boolean isLogin() {
        // Like the other getActivity() users here, it is meant for when the fragment is attached;
        // while detached, getActivity() returns null.
        return UserConfig.isLogin(getActivity());
    }

    /**
     * 获得当前用户的信息
     */
    public User getUserInfo() {
        return UserConfig.getUserInfo(getActivity());
    }

    public String getUserId() {
        // Calls getUserInfo() twice and returns "" when ObjectUtils.isNull holds for the uid, so
        // callers get a string rather than the raw uid value.
        return ObjectUtils.isNull(getUserInfo().getUid()) ? "" : getUserInfo().getUid();
    }

    public String getUserAvatar() {
        return getUserInfo().getAvatar();
    }

    public String getUserNickName() {
        return getUserInfo().getNickname();
    }

    public int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        // Same alpha scaling as BaseActivity.changeAlpha; for example, alpha 255 with a fraction
        // of 0.2 gives 51.
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }

    @Override
    public void initArgument() {

    }

    /**
     * 用于绑定广播——动态绑定
     *
     * @param action
     */
    public void bindReceiver(String action, BroadcastReceiver receiver) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action);
        // Registered on the host activity, not the fragment, so unBindReceiver must run while
        // attached to that same activity.
        getActivity().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    public void unBindReceiver(BroadcastReceiver receiver) {
        getActivity().unregisterReceiver(receiver);
    }

    public void showToastTips(String title) {
        showToastTips(title, false);
    }

    public void showToastTips(String title, boolean isShowImage) {
        showToastTips(title, isShowImage, R.mipmap.icon_complete);
    }

    public void showToastTips(String title, boolean isShowImage, int resId) {
        // Uses the host activity as the Toast's context; the shorter overloads default to no image
        // and to icon_complete.
        new Toast(getActivity())
                .setToast(title)
                .isShowImage(isShowImage)
                .setImageResource(resId)
                .setDelay(3)
                .show();
    }
}
