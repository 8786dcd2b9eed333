/*
 * Activity base with three UI helpers: a Loading view, a progress Dialog, and short toasts. Each
 * show method first removes the previous instance of its kind, so at most one of each is held at a
 * time.
 */
package com.prinono.xbase.base;

import android.app.Dialog;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.prinono.xbase.R;
import com.prinono.xbase.view.Loading;

/**
 * 通用Activity
 */
public abstract class XAbstractActivity extends AppCompatActivity {
    /**
     * 提示消息弹框
     * 因为Toast.makeText().show()会重复弹出。
     */
    private Toast mToast = null;

    /**
     * 加载等待Dialog
     */
    public Dialog mDialog = null;
    /**
     * Kept so hideLoading can dismiss the view that showLoading created.
     */
    private Loading loadView = null;

    public XAbstractActivity() {
    }

    public void showLoading() {
        // Dismisses any loading view still open so that a second call does not leave an orphan on
        // screen.
        hideLoading();
        loadView = new Loading(this);
        loadView.show();
    }

    public void hideLoading() {
        if (loadView != null) {
            loadView.dismiss();
            loadView = null;
        }
    }

    public void showDialog() {
        // closeDialog dismisses but does not clear mDialog, so the field keeps pointing at the old
        // dialog until the next showDialog replaces it.
        closeDialog();
        mDialog = new Dialog(this, R.style.x_base_progress_dialog);
        mDialog.setContentView(R.layout.layout_x_base_loading);
        // The user cannot dismiss it with back, so closeDialog must be called to remove it.
        mDialog.setCancelable(false);
        // The transparent window background lets only the loading layout show.
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialog.show();
    }

    public void closeDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * 显示一个吐丝
     *
     * @param resId : 传进来的string类型的text Id
     */
    public void showToast(int resId) {
        if (mToast != null) {
            mToast.cancel();
        }
        // The new toast is stored so the next call can cancel it.
        mToast = Toast.makeText(this, resId, Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * 显示一个吐丝
     *
     * @param text : 传进来的string类型的text
     */
    public void showToast(String text) {
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        mToast.show();
    }
}
