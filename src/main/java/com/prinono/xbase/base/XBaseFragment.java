/*
 * Base fragment with the same loading, toast and keyboard helpers as the activities. onAttach
 * stores the host as an XBaseActivity along with its context, then calls initArgument. onCreate
 * calls onCreated and then getPresenter. onCreateView inflates the layout once, keeps it in mView
 * across view recreations and calls initView on it each time. onActivityCreated then calls
 * initialize and setListener.
 */
package com.prinono.xbase.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.prinono.xbase.mvp.XBasePresenter;
import com.prinono.xbase.mvp.XBaseView;
import com.prinono.xbase.view.Loading;

import java.util.Timer;
import java.util.TimerTask;

public abstract class XBaseFragment<P extends XBasePresenter> extends Fragment implements XBaseView<P> {

    /**
     * Survives view destruction, so a fragment coming back from the back stack reuses the same
     * view tree.
     */
    protected View mView;

    protected Activity mActivity;
    protected Context mContext;
    private Toast mToast = null;
    private Loading loadView = null;

    public void showLoading() {
        hideLoading();
        loadView = new Loading(getActivity());
        loadView.show();
    }

    public void hideLoading() {
        if (loadView != null) {
            loadView.dismiss();
            loadView = null;
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host activity that is not an XBaseActivity makes this cast throw ClassCastException.
        this.mActivity = (XBaseActivity) context;
        // Same object as the activity; the toast and keyboard helpers depend on these fields, so
        // they work only after attach.
        mContext = getActivity();
        initArgument();
    }

    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreated();
        // The result is discarded; the default returns null.
        getPresenter();
    }

    public void onCreated() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            // Inflated with no parent, so the layout root's layout_ attributes do not produce
            // LayoutParams here.
            mView = inflater.inflate(getLayoutId(), null);
        }
        // A cached view can still be a child of the previous container; removing it first avoids
        // the "child already has a parent" IllegalStateException when it is returned again.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        // Runs on every view creation even with the cached view, so initView must tolerate being
        // called more than once on the same views.
        initView(mView);
        return mView;
    }

    @CallSuper
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initialize runs before setListener, after the view from onCreateView exists.
        initialize();
        setListener();
    }

    /**
     * 初始化所有逻辑
     */
    public abstract void initialize();

    public abstract void initArgument();

    public abstract int getLayoutId();

    public abstract void initView(View view);

    public abstract void setListener();


    public void showToast(int resId) {
        // Cancels the previous toast so rapid calls replace it rather than queue behind it.
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(mContext, resId, Toast.LENGTH_SHORT);
        mToast.show();
    }


    public void showToast(String text) {
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * 隐藏键盘方法
     *
     * @param commentText 评论框
     */
    public void hideSoftKeyboard(EditText commentText) {
        // Uses mActivity, which is set in onAttach, so calling this before attach fails.
        InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(commentText.getWindowToken(), 0);
        }
    }

    /**
     * 显示键盘方法
     *
     * @param commentText 评论框
     */
    public void showSoftKeyboard(final EditText commentText) {
        // Shows the keyboard 500 ms later on the Timer's thread; the timer cancels itself so its
        // thread ends after one run.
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

    @Override
    public P getPresenter() {
        return null;
    }

    @Override
    public void setPresenter(XBasePresenter presenter) {

    }
}
