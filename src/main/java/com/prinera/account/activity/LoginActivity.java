/*
 * Login screen with two modes, password and SMS code, switched by two tab rows. isShowPwdLogin
 * records the active mode and decides which fields the login button reads. Input passes the
 * inherited checks before the presenter is called, and the presenter answers through onComplete
 * for code requests, onLoginSuc and onMessage. A static reference lets SuccessActivity close this
 * screen after login. It is set in onInit and cleared in onDestroy only while it still points to
 * this instance.
 */
package com.prinera.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.prinera.account.R;
import com.prinera.account.presenter.Impl.LoginPresenterImpl;
import com.prinera.account.presenter.LoginPresenter;
import com.prinera.account.view.LoginView;
import com.prinono.arouter.ARouter;
import com.prinono.base.config.UserConfig;
import com.prinono.base.xnet.bean.User;
import com.prinono.base.xnet.bean.base.BaseResult;
import com.prinono.xbase.mvp.XBasePresenter;
import com.prinono.xbase.utils.MD5Utils;

public class LoginActivity extends BaseAccountActivity<LoginPresenter> implements LoginView {

    /**
     * SuccessActivity reads this to finish the screen after login. It holds only the most recently
     * initialized instance.
     */
    public static LoginActivity loginActivity = null;
    /**
     * Starts false, so until a tab is tapped the login button reads the code-login fields.
     */
    private boolean isShowPwdLogin = false;
    private LinearLayout pwdLogin;
    private CheckBox pwdBox;
    private LinearLayout codeLogin;
    private CheckBox codeBox;
    private LinearLayout pwdLoginView;
    private EditText editPwdPhone;
    private EditText editPwd;
    private CheckBox showPwd;
    private LinearLayout codeLoginView;
    private EditText editCodePhone;
    private EditText editCode;
    private CountdownView countdownView;
    private TextView getCode;
    private TextView login;
    private TextView forgotPwd;
    private LoginPresenter presenter;
    /**
     * origin and targetPos are passed unchanged into SuccessActivity's extras, and both are -1
     * when the intent had no extras.
     */
    private int origin;
    private int targetPos;

    @Override
    protected String getMainTitle() {
        return getString(R.string.login);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        Bundle bundle = intent.getExtras();
        // When extras exist, both keys are read and cast to int.
        origin = bundle == null ? -1 : (int) bundle.get("origin");
        targetPos = bundle == null ? -1 : (int) bundle.get("targetPos");
    }

    @Override
    public void onInit() {
        super.onInit();
        loginActivity = this;
    }

    @Override
    protected void initContentView(View view) {
        super.initContentView(view);
        pwdLogin = view.findViewById(R.id.pwd_login);
        pwdBox = view.findViewById(R.id.pwd_login_box);
        codeLogin = view.findViewById(R.id.code_login);
        codeBox = view.findViewById(R.id.code_login_box);
        pwdLoginView = view.findViewById(R.id.pwd_login_layout);
        editPwdPhone = view.findViewById(R.id.pwd_login_edit_phone);
        editPwd = view.findViewById(R.id.pwd_login_edit_pwd);
        showPwd = view.findViewById(R.id.pwd_login_show_pwd);
        codeLoginView = view.findViewById(R.id.code_login_layout);
        editCodePhone = view.findViewById(R.id.code_login_edit_phone);
        editCode = view.findViewById(R.id.code_login_edit_code);
        getCode = view.findViewById(R.id.code_login_get_code);
        countdownView = view.findViewById(R.id.code_login_read_second);
        login = view.findViewById(R.id.login);
        forgotPwd = view.findViewById(R.id.forgot_pwd);
    }

    @Override
    public void setUpListener() {
        super.setUpListener();
        // Both tabs go through showLoginView, which keeps the checkboxes, the visible form and the
        // forgot-password link consistent.
        pwdLogin.setOnClickListener(v -> showLoginView(true));
        codeLogin.setOnClickListener(v -> showLoginView(false));
        showPwd.setOnCheckedChangeListener((buttonView, isChecked) -> eye(isChecked, editPwd));
        // The countdown starts before the request so the button cannot be tapped again meanwhile.
        // onComplete stops it if the request fails.
        getCode.setOnClickListener(v -> {
            String phone = editCodePhone.getText().toString().trim();
            if (checkPhone(phone)) {
                showReadSecond(true, getCode, countdownView);
                presenter.onGetCode_login(phone);
            }
        });
        // When the 120 s run ends, the button returns so a new code can be requested.
        countdownView.setOnCountdownEndListener(cv -> showReadSecond(false, getCode, countdownView));
        login.setOnClickListener(v -> {
            // Password mode sends MD5Utils.encode of the trimmed password rather than the typed
            // text. Code mode sends the code as typed.
            if (isShowPwdLogin) {
                String phone = editPwdPhone.getText().toString().trim();
                String pwd = editPwd.getText().toString().trim();
                if (checkPhone(phone) && checkPwd(pwd)) {
                    presenter.onPwdLogin(phone, MD5Utils.encode(pwd));
                }
            } else {
                String phone = editCodePhone.getText().toString().trim();
                String code = editCode.getText().toString().trim();
                if (checkPhone(phone) && checkCode(code)) {
                    presenter.onCodeLogin(phone, code);
                }
            }
            // The keyboard is hidden after every tap, whether or not validation passed.
            hideSoftKeyboard(editPwd);
        });
        forgotPwd.setOnClickListener(v -> ARouter.getInstance().jumpActivity("account/reset/pwd", null));
    }

    /**
     * true shows the password form and the forgot-password link, and false shows the code form.
     * The two checkboxes are set to opposite values, so one tab appears selected at a time.
     */
    private void showLoginView(boolean showPwdLogin) {
        this.isShowPwdLogin = showPwdLogin;
        pwdBox.setChecked(showPwdLogin);
        codeBox.setChecked(!showPwdLogin);
        if (showPwdLogin) {
            pwdLoginView.setVisibility(View.VISIBLE);
            codeLoginView.setVisibility(View.GONE);
            forgotPwd.setVisibility(View.VISIBLE);
        } else {
            pwdLoginView.setVisibility(View.GONE);
            codeLoginView.setVisibility(View.VISIBLE);
            forgotPwd.setVisibility(View.GONE);
        }
    }

    /**
     * getPresenter builds a new LoginPresenterImpl bound to this view. This setter stores the
     * presenter that the click listeners call.
     */
    @Override
    public void setPresenter(XBasePresenter basePresenter) {
        presenter = (LoginPresenter) basePresenter;
    }

    @Override
    public LoginPresenter getPresenter() {
        return new LoginPresenterImpl(this);
    }

    /**
     * Only code requests report here. On success the screen just confirms the code was sent. On
     * failure the countdown is stopped and the button restored for a retry, then the server
     * message is shown.
     */
    @Override
    public void onComplete(BaseResult baseResult) {
        if (baseResult.isSuccess()) {
            showToastTips("验证码已发送");
        } else {
            showReadSecond(false, getCode, countdownView);
            showToastTips(baseResult.getMsg());
        }
    }

    @Override
    protected void onDestroy() {
        // The reference is cleared only if it still points here, so destroying an older instance
        // does not wipe a newer one's reference.
        if (loginActivity == this) {
            loginActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Stores the user and the login flag, opens home, then opens the success screen with origin
     * and targetPos, and finishes this screen.
     */
    @Override
    public void onLoginSuc(User user) {
        UserConfig.setUserInfo(this, user);
        UserConfig.setLoginState(this, true);
        showToast("登录成功");
        ARouter.getInstance().jumpActivity("app/home", null);
        ARouter.getInstance().jumpActivity("account/success", SuccessActivity.loginExtras(this, origin, targetPos));
        finish();
    }

    @Override
    public void onMessage(String msg) {
        showToastTips(msg);
    }
}
