/*
 * Adds lifecycle bookkeeping and keyboard helpers to the base activity for MVP views. onCreate
 * registers the activity with BaseActivityStack and passes the launch intent to initIntent.
 * onDestroy unregisters it and sets the flag that isDestroyedCompatible reads below API 21.
 * getContentLayoutId and initView are required, while initialize and setListener default to
 * no-ops. XBaseActivity calls those four in its own onCreate.
 */
package com.prinono.xbase.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.prinono.xbase.mvp.XBasePresenter;
import com.prinono.xbase.mvp.XBaseView;
import com.prinono.xbase.task.BaseActivityStack;

import java.util.Timer;
import java.util.TimerTask;

public abstract class XAbstractBaseActivity<P extends XBasePresenter> extends XAbstractActivity implements XBaseView<P> {
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and removed in onDestroy, so the stack holds this
        // activity between those two callbacks.
        BaseActivityStack.getInstance().addActivity(this);
        Intent intent = this.getIntent();
        if (null != intent) {
            // initIntent runs before any subclass setup in XBaseActivity, so fields read from the
            // intent are ready for initView.
            initIntent(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Set only in onDestroy; read by the pre-21 branch of isDestroyedCompatible.
     */
    private boolean isDestroyed = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseActivityStack.getInstance().removeActivity(this);
        isDestroyed = true;
    }

    public boolean isDestroyedCompatible() {
        // From API 21 the framework answer is used; below that it reports true once onDestroy has
        // run or the activity is finishing.
        if (Build.VERSION.SDK_INT >= 21) {
            return this.isDestroyedCompatible17();
        } else {
            return isDestroyed || super.isFinishing();
        }
    }

    @TargetApi(17)
    private boolean isDestroyedCompatible17() {
        return super.isDestroyed();
    }

    /**
     * Init intent.
     *
     * @param intent the intent
     */
    protected void initIntent(Intent intent) {

    }

    /**
     * 隐藏键盘方法
     *
     * @param editText
     */
    public void hideSoftKeyboard(EditText editText) {
        // Hides the keyboard for whatever window the given field belongs to; a missing input
        // service is ignored.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * 显示键盘方法
     *
     * @param commentText
     */
    public void showSoftKeyboard(final EditText commentText) {
        // Shows the keyboard 500 ms later on the Timer's thread; cancelling inside run ends that
        // thread after the single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                InputMethodManager inputManager = (InputMethodManager) commentText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null)
                    inputManager.showSoftInput(commentText, 0);
            }
        }, 500);
    }

    /**
     * 初始化所有组件
     */
    protected void initialize() {

    }

    /**
     * 得到layout文件id
     *
     * @return
     */
    protected abstract int getContentLayoutId();

    /**
     * 初始化所有View
     */
    protected abstract void initView();


    /**
     * 设置所有监听
     */
    protected void setListener() {

    }
}
