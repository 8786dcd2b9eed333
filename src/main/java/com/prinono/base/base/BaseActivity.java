/*
 * Shared activity base that layers user lookups from UserConfig, image picking and loading,
 * receiver registration, expand and collapse animations and custom toasts on top of XBaseActivity.
 * The share callbacks show and close the inherited mDialog and report the outcome as a toast. The
 * layout, view and presenter hooks are empty defaults for subclasses such as BaseTitleBarActivity
 * to override. When a keyboard listener is set, it runs on each touch-down before normal dispatch.
 */
package com.prinono.base.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.prinono.base.R;
import com.prinono.base.config.UserConfig;
import com.prinono.base.observer.IAnimatorObserver;
import com.prinono.base.xnet.bean.User;
import com.prinono.xbase.base.XBaseActivity;
import com.prinono.xbase.biz.OnHideKeyboardListener;
import com.prinono.xbase.mvp.XBasePresenter;
import com.prinono.xbase.utils.DateUtils;
import com.prinono.xbase.utils.SysUtils;
import com.prinono.xbase.utils.UuidUtils;
import com.prinono.xbase.view.ui.Toast;
import com.lwkandroid.imagepicker.ImagePicker;
import com.lwkandroid.imagepicker.data.ImagePickType;
import com.lwkandroid.imagepicker.data.ImagePickerCropParams;
import com.lwkandroid.imagepicker.utils.GlideImagePickerDisplayer;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;

import java.io.File;

/**
 * 类描述：顶级activity基类
 */
public class BaseActivity<P extends XBasePresenter> extends XBaseActivity<P> {

    /**
     * UMeng分享的回调方法.
     */
    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // The dialog stays up from the start of a share until one of the three outcome
            // callbacks closes it.
            SocializeUtils.safeShowDialog(mDialog);
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            showToast("成功了");
            SocializeUtils.safeCloseDialog(mDialog);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            SocializeUtils.safeCloseDialog(mDialog);
            showToast("失败" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            SocializeUtils.safeCloseDialog(mDialog);
            showToast("取消了");
        }
    };

    /**
     * Null until setOnHideKeyboardListener is called; dispatchTouchEvent checks it on every event.
     */
    private OnHideKeyboardListener onHideKeyboardListener;
    /**
     * Set by createCameraTempFile and null until that is called.
     */
    protected File imgFile; // 为点击拍照而创建的临时的图片

    /**
     * 获取用户登录状态
     */
    public boolean isLogin() {
        // Reads the login state through UserConfig, with this activity as the context.
        return UserConfig.isLogin(this);
    }

    /**
     * 获得当前用户的信息
     */
    public User getUserInfo() {
        return UserConfig.getUserInfo(this);
    }

    public String getUserId_2() {
        // These getters dereference getUserInfo() directly, so they expect a stored user to exist.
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

    public void gotoAlbum(ImagePickType imagePickType) {
        // Single pick with the camera offered, cropped to a 1:1 ratio; the 0, 0 output size is
        // handed to the picker as given.
        ImagePicker imagePicker = new ImagePicker()
                .pickType(imagePickType)
                .needCamera(true)
                .cachePath(getCachePath())
                .doCrop(new ImagePickerCropParams(1, 1, 0, 0))
                .displayer(new GlideImagePickerDisplayer());
        // All three overloads use request code 103, so the result handler sees the same code
        // whichever overload started the pick.
        imagePicker.start(this, 103);
    }

    /**
     * 跳转相册
     *
     * @param imagePickType
     * @param num
     */
    public void gotoAlbum(ImagePickType imagePickType, int num) {
        // Same as the single pick, but caps the number of selected images at num; cropping stays
        // 1:1.
        ImagePicker imagePicker = new ImagePicker()
                .pickType(imagePickType)
                .maxNum(num)
                .needCamera(true)
                .cachePath(getCachePath())
                .doCrop(new ImagePickerCropParams(1, 1, 0, 0))
                .displayer(new GlideImagePickerDisplayer());
        imagePicker.start(this, 103);
    }

    /**
     * 跳转相册，按给定比例裁剪
     *
     * @param imagePickType
     * @param with
     * @param height
     */
    public void gotoAlbum(ImagePickType imagePickType, int with, int height) {
        // Crops to the ratio with:height; for example, 16, 9 gives a wide crop.
        ImagePicker imagePicker = new ImagePicker()
                .pickType(imagePickType)
                .needCamera(true)
                .cachePath(getCachePath())
                .doCrop(new ImagePickerCropParams(with, height, 0, 0))
                .displayer(new GlideImagePickerDisplayer());
        imagePicker.start(this, 103);
    }

    public String getCachePath() {
        // Points inside the app-specific external DCIM directory, for example
        // ".../DCIM/ity/photos/"; the picker is given this as its cache path.
        return getExternalFilesDir(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/ity/photos/";
    }

    /**
     * 隐藏软键盘回调接口
     *
     * @param onHideKeyboardListener
     */
    public void setOnHideKeyboardListener(OnHideKeyboardListener onHideKeyboardListener) {
        this.onHideKeyboardListener = onHideKeyboardListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN triggers it, so a tap or drag calls the listener once. The event then
        // always goes on to super, so views still receive it.
        if (onHideKeyboardListener != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            onHideKeyboardListener.hideKeyboard(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 相机，创建临时的文件
     */
    public void createCameraTempFile(Bundle savedInstanceState) {
        // Reusing the file stored under "imgFile" keeps the same photo path after the activity is
        // recreated. Otherwise a new name "<current millis>.jpg" is made in the "/image/"
        // directory of external storage, which is passed through SysUtils.checkDirPath first.
        if ((savedInstanceState != null) && savedInstanceState.containsKey("imgFile")) {
            imgFile = (File) savedInstanceState.getSerializable("imgFile");
        } else {
            imgFile = new File(
                    SysUtils.checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/image/"),
                    System.currentTimeMillis() + ".jpg");
        }
    }

    public int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        // Scales only the alpha channel: 0xFF336699 with a fraction of 0.5 gives alpha (int)127.5
        // = 127, i.e. 0x7F336699; a fraction from 0 to 1 keeps alpha within 0..255.
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }

    @Override
    protected int getContentLayoutId() {
        // Default of 0; BaseTitleBarActivity returns its title-bar layout instead.
        return 0;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void setPresenter(XBasePresenter presenter) {

    }

    @Override
    public P getPresenter() {

        // No presenter is held here; a subclass that needs one overrides both setPresenter and
        // getPresenter.
        return null;
    }

    public String getImageName() {
        // Key layout "<uid>/<date>/<uuid>"; getImageCover inserts "/cover/" before the UUID, and
        // getOpusImageCover drops the date, giving "<uid>/<uuid>".
        return getUserId_2() + "/" + DateUtils.getDate() + "/" + UuidUtils.getUUid();
    }

    public String getImageCover() {
        return getUserId_2() + "/" + DateUtils.getDate() + "/cover/" + UuidUtils.getUUid();
    }

    public String getOpusImageCover() {
        return getUserId_2() + "/" + UuidUtils.getUUid();
    }

    public void loadImage(ImageView context, String object) {
        // Uses R.mipmap.ituyi as the error image when no other is given.
        loadImage(context, object, R.mipmap.ituyi);
    }

    public void loadImage(ImageView context, String object, int res) {
        // The memory cache stays on and Glide picks the disk cache strategy; asBitmap loads a
        // single static frame. The ImageView passed as context is both the target and the source
        // of Glide's context.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(false)
                .error(res)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(context.getContext()).asBitmap().load(object).apply(options).into(context);
    }

    /**
     * 用于绑定广播——动态绑定
     *
     * @param action
     */
    public void bindReceiver(String action, BroadcastReceiver receiver) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action);
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching the receiver. Each
        // call registers one action. Pair it with unBindReceiver on the same receiver object,
        // since unregistering a receiver that isn't registered throws IllegalArgumentException.
        registerReceiver(receiver, intentFilter, RECEIVER_NOT_EXPORTED);
    }

    public void unBindReceiver(BroadcastReceiver receiver) {
        this.unregisterReceiver(receiver);
    }

    /**
     * 用于计算view的测量高度
     *
     * @param view
     * @return
     */
    public int getViewMeasureHeight(View view) {
        float density = getResources().getDisplayMetrics().density; //屏幕像素密度
        // A spec of size 0 and mode 0 is UNSPECIFIED in both directions, so the view reports its
        // natural height whatever its current layout height is, even when it has been collapsed to
        // 0.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, 0),
                View.MeasureSpec.makeMeasureSpec(0, 0));
        return view.getMeasuredHeight();
    }

    public void animateOpen(final LinearLayout view) {
        animateOpen(view, null);
    }

    public void animateOpen(final LinearLayout view, final IAnimatorObserver observer) {
        // Made visible first so the growing height is drawn; afterwards the view keeps a fixed
        // pixel height equal to its measured height rather than wrap content.
        view.setVisibility(View.VISIBLE);
        ValueAnimator animator = createDropAnimator(view, 0, getViewMeasureHeight(view));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.VISIBLE);
                if (observer != null) {
                    observer.onFinish();
                }
            }
        });

        animator.start();
    }

    public void animateClose(final LinearLayout view) {
        animateClose(view, null);
    }

    public void animateClose(final LinearLayout view, final IAnimatorObserver observer) {
        int origHeight = view.getHeight();
        // Shrinks from the measured height, not the current one, then hides the view with GONE
        // once the height reaches 0.
        ValueAnimator animator = createDropAnimator(view, getViewMeasureHeight(view), 0);

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                if (observer != null) {
                    observer.onFinish();
                }
            }
        });

        animator.start();
    }

    public ValueAnimator createDropAnimator(final View view, int start, int end) {
        // Uses the default ValueAnimator duration. Each frame writes the value into the view's
        // existing layout params, so the view must already have them, and setLayoutParams makes
        // the view lay out again.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    public void showToastTips(String title) {
        // Defaults to no image, and the image resource defaults to R.mipmap.icon_complete.
        showToastTips(title, false);
    }

    public void showToastTips(String title, boolean isShowImage) {
        showToastTips(title, isShowImage, R.mipmap.icon_complete);
    }

    public void showToastTips(String title, boolean isShowImage, int resId) {
        // Builds a new custom Toast on each call, with a delay of 3.
        new Toast(this)
                .setToast(title)
                .isShowImage(isShowImage)
                .setImageResource(resId)
                .setDelay(3)
                .show();
    }
}
