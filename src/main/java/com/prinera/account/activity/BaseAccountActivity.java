/*
 * Shared base for the account screens that sets the title-bar back icon and colors and supplies
 * input checks and view helpers for subclasses to wire into their listeners. Each check shows a
 * toast and returns false at its first failed rule, so callers chain them with && and only the
 * first problem is reported.
 */
package com.prinera.account.activity;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.prinera.account.R;
import com.prinono.base.base.BasePresenter;
import com.prinono.base.base.BaseTitleBarActivity;
import com.prinono.xbase.utils.ResourceUtil;
import com.prinono.xbase.utils.SysUtils;

public class BaseAccountActivity<P extends BasePresenter> extends BaseTitleBarActivity<P> {

    @Override
    protected int getBackImageResource() {
        return R.mipmap.icon_back_white;
    }

    @Override
    protected int getTitleBarBgColor() {
        return ResourceUtil.getColors(R.color.mainColor);
    }

    @Override
    protected int getMainTitleColor() {
        return ResourceUtil.getColors(R.color.white);
    }

    /**
     * A null or empty phone gets the "enter an 11-digit number" toast. Any other value is judged
     * by SysUtils.isPhoneNumber.
     */
    public boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            showToastTips("请输入11位手机号");
            return false;
        }
        if (!SysUtils.isPhoneNumber(phone)) {
            showToastTips("请输入正确的手机号");
            return false;
        }
        return true;
    }

    public boolean checkPwd(String pwd) {
        // Rejects null, empty or anything under 6 characters, so "12345" fails and "123456"
        // passes.
        if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
            showToastTips("请输入6~20位密码");
            return false;
        }
        return true;
    }

    public boolean checkCode(String code) {
        if (TextUtils.isEmpty(code)) {
            showToastTips("请输入收到的短信验证码");
            return false;
        }
        return true;
    }

    /**
     * When checked is true the text shows in plain form, and when false it is masked. The cursor
     * is then put back at the end so typing continues after the last character.
     */
    public void eye(boolean checked, EditText editText) {
        if (checked) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        editText.setSelection(editText.getText().length());
    }

    /**
     * Starting hides the get-code button and runs a 120 * 1000 = 120000 ms (120 s) countdown in
     * its place. Stopping reverses this, so the button comes back only here.
     */
    public void showReadSecond(boolean start, TextView getCode, CountdownView countdownView) {
        if (start) {
            getCode.setVisibility(View.GONE);
            countdownView.setVisibility(View.VISIBLE);
            countdownView.start(120 * 1000);
        } else {
            countdownView.stop();
            countdownView.setVisibility(View.GONE);
            getCode.setVisibility(View.VISIBLE);
        }
    }
}
