/*
 * Shows a bottom popup of share targets and actions for a single work, through one process-wide
 * instance. Callers chain getInstance, setContext and setListener, then call show. show inflates
 * the layout, wires the share, move, remove, update and delete buttons to the observer followed by
 * a close, and dims the activity window. Dismissing restores the alpha and drops the popup and
 * content view so the next show rebuilds them. A lifecycle callback registered in setContext
 * clears the popup, views and activity when the stored activity is destroyed, so the shared
 * instance stops referencing it.
 */
package com.prinera.ituyi.ui;

import android.app.Activity;
import android.app.Application;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prinera.ituyi.R;
import com.prinera.ituyi.enums.Share;
import com.prinera.ituyi.observer.IOpusWindowObserver;

/**
 *    描述：作品详情弹窗
 */
public class OpusWindow {

    /**
     * Non-null only between show and dismiss, or until the stored activity is destroyed.
     */
    private PopupWindow mPopupWindow;
    private Activity activity;

    private View mPopContentView;

    //分享
    private LinearLayout friendCircle;
    private LinearLayout weChat;
    private LinearLayout copyUrl;
    private LinearLayout sina;
    private LinearLayout qq;
    private LinearLayout qqSpace;

    private TextView moveTo;
    private TextView remove;
    private TextView update;
    private TextView setting;
    private TextView delete;
    private TextView cancel;

    /**
     * May be null, in which case the buttons only close the popup.
     */
    private IOpusWindowObserver observer;

    /**
     * Ignores every activity except the stored one. When that one is destroyed, it dismisses any
     * popup, clears the references and unregisters itself.
     */
    private final Application.ActivityLifecycleCallbacks lifecycle = new ActivityDestroyedCallbacks() {
        @Override public void onActivityDestroyed(Activity a) {
            if (a != activity) {
                return;
            }
            // Dismissing runs the dismiss listener, whose setAlpha still needs activity, so
            // activity is cleared only afterwards. The fields are nulled again below for the case
            // where no popup existed.
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
            mPopupWindow = null;
            mPopContentView = null;
            activity = null;
            // After this, no callbacks arrive until the next setContext registers it again.
            a.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    };

    /**
     * Private, so the instance held by INNER is the only one.
     */
    private OpusWindow(){}

    /**
     * 单例获取自身
     * @return
     */
    public static OpusWindow getInstance(){
        return INNER.ui;
    }

    /**
     * 设置上下文
     * @param activity
     * @return
     */
    public OpusWindow setContext(Activity activity){
        // Must be set before show(), which inflates from this activity and dims its window; the
        // instance keeps the last activity given until that activity is destroyed.
        this.activity = activity;
        if (activity != null) {
            // Removing before adding keeps the callback registered at most once, however often
            // setContext is called.
            activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycle);
            activity.getApplication().registerActivityLifecycleCallbacks(lifecycle);
        }
        return INNER.ui;
    }

    /**
     * 设置监听
     * @param observer
     * @return
     */
    public OpusWindow setListener(IOpusWindowObserver observer){
        this.observer = observer;
        return INNER.ui;
    }

    /**
     * 初始化控件
     * @param view
     */
    private void initView(View view) {
        // Called on every show so these fields refer to the current content view.
        friendCircle = view.findViewById(R.id.opus_window_friend_circle);
        weChat = view.findViewById(R.id.opus_window_we_chat);
        copyUrl = view.findViewById(R.id.opus_window_copy_url);
        sina = view.findViewById(R.id.opus_window_sina);
        qq = view.findViewById(R.id.opus_window_qq);
        qqSpace = view.findViewById(R.id.opus_window_qq_space);
        moveTo = view.findViewById(R.id.opus_window_move_to);
        remove = view.findViewById(R.id.opus_window_remove);
        update = view.findViewById(R.id.opus_window_update_opus);
        setting = view.findViewById(R.id.opus_window_opus_setting);
        delete = view.findViewById(R.id.opus_window_delete);
        cancel = view.findViewById(R.id.opus_window_cancel);
    }


    /**
     * 设置监听
     */
    private void setUpListener() {
        //微信朋友圈
        friendCircle.setOnClickListener(v -> {
            // Each button informs the observer first and then closes the popup, which runs the
            // dismiss listener from show.
            if (observer != null) {
                observer.onShare(Share.friendCircle);
            }
            mPopupWindow.dismiss();
        });

        //微信好友
        weChat.setOnClickListener(v -> {
            if (observer != null) {
                observer.onShare(Share.weChat);
            }
            mPopupWindow.dismiss();
        });

        //复制链接
        copyUrl.setOnClickListener(v -> {
            if (observer != null) {
                observer.onShare(Share.copyUrl);
            }
            mPopupWindow.dismiss();
        });

        //新浪微博
        sina.setOnClickListener(v -> {
            if (observer != null) {
                observer.onShare(Share.sina);
            }
            mPopupWindow.dismiss();
        });

        //QQ好友
        qq.setOnClickListener(v -> {
            if (observer != null) {
                observer.onShare(Share.QQ);
            }
            mPopupWindow.dismiss();
        });

        //QQ空间
        qqSpace.setOnClickListener(v -> {
            if (observer != null) {
                observer.onShare(Share.QQSpace);
            }
            mPopupWindow.dismiss();
        });

        //移动到
        moveTo.setOnClickListener(v -> {
            if (observer != null) {
                observer.moveTo();
            }
            mPopupWindow.dismiss();
        });

        //移除
        remove.setOnClickListener(v -> {
            if (observer != null) {
                observer.remove();
            }
            mPopupWindow.dismiss();
        });

        //更新作品
        update.setOnClickListener(v -> {
            if (observer != null) {
                observer.update();
            }
            mPopupWindow.dismiss();
        });

        //作品设置：点击不做处理
        setting.setOnClickListener(v -> {

        });

        //删除
        delete.setOnClickListener(v -> {
            if (observer != null) {
                observer.onDelete();
            }
            mPopupWindow.dismiss();
        });

        //取消
        cancel.setOnClickListener(v -> mPopupWindow.dismiss());
    }

    /**
     * The content view and popup are created only when null, which holds on first use and after
     * any dismiss or destroy.
     */
    public void show(){
        // 一个自定义的布局，作为显示的内容
        if (mPopContentView == null) {
            mPopContentView = LayoutInflater.from(activity).inflate(
                    R.layout.layout_window_opus, null);
        }

        // Lookup and wiring run on each show so the handlers match the current views.
        initView(mPopContentView);
        setUpListener();

        // 计算mPopContentView的宽高，使用UNSPECIFIED
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);

        // Measuring with no limits gives the content its natural size before the popup wraps it.
        mPopContentView.measure(widthSpec, heightSpec);
        if (mPopupWindow == null) {
            // Full width, wrap-content height, and the last argument makes the popup focusable so
            // it takes key events such as back.
            mPopupWindow = new PopupWindow(mPopContentView,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, true);
        }

        // Dims the activity window to 60% opacity until dismiss restores it to 1.
        setAlpha(0.6f);

        mPopupWindow.setOutsideTouchable(true);
        //这里设置background的目的是使点击window外部的区域，popupwindow可以消失
        mPopupWindow.setBackgroundDrawable(activity.getResources().getDrawable(android.R.color.transparent));

        // Anchored to the decor view with bottom gravity and zero offsets, so it sits at the
        // bottom of the screen.
        mPopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0,0);

        // Set after showing; it restores opacity and clears both references so the next show
        // starts from a fresh layout.
        mPopupWindow.setOnDismissListener(() -> {
            //设置背景色
            setAlpha(1f);

            mPopupWindow = null;
            mPopContentView = null;

        });
    }

    /**
     * 设置屏幕透明效果
     * @param bgAlpha 1:不透明 0:透明
     */
    private void setAlpha(float bgAlpha) {
        // The change takes effect only when the modified attributes are written back with
        // setAttributes.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Holder whose static field is created the first time INNER is touched, so the single instance
     * is made lazily.
     */
    private static class INNER{
        private static OpusWindow ui = new OpusWindow();
    }
}
