package com.prinera.graffiti.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

public class DialogUtils {

    /**
     * @param context      上下文
     * @param title        标题
     * @param msg          标题 内容
     * @param ok           标题 button
     * @param onlickOk     button 监听
     * @param neutral      标题 button
     * @param onlickNeut   button 监听
     * @param cancel       标题 button
     * @param onlickCancel button 监听
     * @param onShow       showdialog 监听
     * @param isCancelable 是否设置取消监听
     * @param Cancel       取消监听
     * @param onDismiss    隐藏dialog监听
     * @return AlertDialog
     */
    public static AlertDialog showAlert(Context context, String title, String msg,
                                        String ok, DialogInterface.OnClickListener onlickOk,
                                        String neutral, DialogInterface.OnClickListener onlickNeut,
                                        String cancel, DialogInterface.OnClickListener onlickCancel,
                                        DialogInterface.OnShowListener onShow,
                                        boolean isCancelable, DialogInterface.OnCancelListener Cancel,
                                        DialogInterface.OnDismissListener onDismiss) {

        // A null title, message or button text leaves that element out. A button with a null
        // listener just dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (null != title) {
            builder.setTitle(title);
        }
        if (null != msg) {
            builder.setMessage(msg);
        }
        if (null != ok) {
            builder.setPositiveButton(ok, onlickOk);
        }
        if (null != neutral) {
            builder.setNeutralButton(neutral, onlickNeut);
        }
        if (null != cancel) {
            builder.setNegativeButton(cancel, onlickCancel);
        }
        // The dialog is always cancelable by back or outside touch. isCancelable only decides
        // whether Cancel is attached.
        builder.setCancelable(true);
        if (isCancelable) {
            builder.setOnCancelListener(Cancel);
        }
        AlertDialog alert = builder.create();
        // A non-Activity context has no window token, so the window becomes a system alert or
        // application overlay. That
        // needs the system-alert-window permission.
        if (!(context instanceof Activity)) {
            Window alertWindow = alert.getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                alertWindow.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                alertWindow.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }
        // Both listeners are set before show(), so onShow fires for this showing.
        alert.setOnDismissListener(onDismiss);
        alert.setOnShowListener(onShow);
        alert.show();
        return alert;
    }

    public static AlertDialog showAlert(Context context, String title, String msg,
                                        String ok, DialogInterface.OnClickListener listener,
                                        String cancel, DialogInterface.OnClickListener cancelListener) {
        // Two-button form with no neutral button, cancel listener, show listener or dismiss
        // listener.
        return showAlert(context, title, msg, ok, listener, null, null, cancel, cancelListener, null, true, null, null);
    }

    /**
     * 只有一个"OK"按钮的 dialog
     *
     * @param context 上下文
     * @param msg     标题 内容
     * @return AlertDialog
     */
    public static AlertDialog showPrompt(Context context, String msg) {
        // The single OK button has no listener, so tapping it only dismisses.
        return showAlert(context, null, msg, "OK", null, null, null, null, null, null, true, null, null);
    }

    /**
     * @param context 上下文
     * @param msg     内容
     * @param ok      按钮文字
     * @return AlertDialog
     */
    public static AlertDialog showPrompt(Context context, String msg, String ok) {
        return showAlert(context, null, msg, ok, null, null, null, null, null, null, true, null, null);
    }

}
