/*
 * Password reset form in which phone, new password and SMS code are submitted together. Two
 * request tags go with each presenter call so the single onComplete callback can tell a code
 * request from the reset itself. The shared countdown helper keeps the get-code button hidden
 * while a code is pending.
 */
package com.prinera.account.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.prinera.account.R;
import com.prinera.account.presenter.Impl.ResetPresenterImpl;
import com.prinera.account.presenter.ResetPresenter;
import com.prinera.account.view.ResetView;
import com.prinono.base.xnet.bean.base.BaseResult;
import com.prinono.xbase.mvp.XBasePresenter;
import com.prinono.xbase.utils.MD5Utils;

public class ResetPwdActivity extends BaseAccountActivity<ResetPresenter> implements ResetView {

    /**
     * Request tags passed to the presenter and received again in onComplete to pick the reaction.
     */
    private static final int CODE_GET_CODE = 0;
    private static final int CODE_RESET_PWD = 1;
    private EditText phone;
    private EditText pwd;
    private EditText code;
    private CheckBox showPwd;
    private TextView getCode;
    private CountdownView countdownView;
    private TextView commit;
    private ResetPresenter presenter;

    @Override
    protected String getMainTitle() {
        return getString(R.string.forgot_password);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    protected void initContentView(View view) {
        super.initContentView(view);
        phone = view.findViewById(R.id.reset_pwd_edit_phone);
        pwd = view.findViewById(R.id.reset_pwd_edit_pwd);
        code = view.findViewById(R.id.reset_pwd_edit_code);
        showPwd = view.findViewById(R.id.reset_pwd_show_pwd);
        getCode = view.findViewById(R.id.reset_pwd_get_code);
        countdownView = view.findViewById(R.id.reset_pwd_read_second);
        commit = view.findViewById(R.id.reset_pwd_commit);
    }

    @Override
    public void setUpData() {
        super.setUpData();
    }

    @Override
    public void setUpListener() {
        super.setUpListener();
        showPwd.setOnCheckedChangeListener((buttonView, isChecked) -> eye(isChecked, pwd));
        getCode.setOnClickListener(v -> {
            // The phone text is trimmed and validated, then read and trimmed again for the
            // request.
            if (checkPhone(phone.getText().toString().trim())) {
                showReadSecond(true, getCode, countdownView);
                presenter.onGetCode(CODE_GET_CODE, phone.getText().toString().trim());
            }
        });
        countdownView.setOnCountdownEndListener(cv -> showReadSecond(false, getCode, countdownView));
        commit.setOnClickListener(v -> {
            String phoneNum = phone.getText().toString().trim();
            String newPwd = pwd.getText().toString().trim();
            String codeNum = code.getText().toString().trim();
            // Checks run in the order phone, password, code. The first failure shows its toast and
            // skips the rest. The new password is sent as its MD5 encoding.
            if (checkPhone(phoneNum) && checkPwd(newPwd) && checkCode(codeNum)) {
                presenter.onResetPwd(CODE_RESET_PWD, phoneNum, MD5Utils.encode(newPwd), codeNum);
            }
        });

    }

    @Override
    public ResetPresenter getPresenter() {
        return new ResetPresenterImpl(this);
    }

    @Override
    public void setPresenter(XBasePresenter basePresenter) {
        presenter = (ResetPresenter) basePresenter;
    }

    /**
     * On success, CODE_GET_CODE only confirms sending, while CODE_RESET_PWD shows a toast and
     * closes the screen. On failure the message is shown, and only for a code request is the
     * countdown stopped so the button reappears.
     */
    @Override
    public void onComplete(int code, BaseResult baseResult) {
        if (baseResult.isSuccess()) {
            switch (code) {
                case CODE_GET_CODE:
                    showToastTips("验证码已发送");
                    break;
                case CODE_RESET_PWD:
                    showToast("修改成功");
                    finish();
                    break;
            }
        } else {
            showToastTips(baseResult.getMsg());
            if (code == CODE_GET_CODE) {
                showReadSecond(false, getCode, countdownView);
            }
        }
    }
}
