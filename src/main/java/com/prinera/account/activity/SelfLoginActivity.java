/*
 * SMS-code login screen with an agreement checkbox that must be ticked before logging in. It
 * extends BaseActivity directly, so it carries its own phone and code checks and its own countdown
 * helper. A single onClick dispatches by view id to placeholder toasts, a jump to the other login
 * screen, a code request or a login. origin decides the way back: when it is 0, lastPos and
 * targetPos are also read and the back key broadcasts them. The static reference set in onInit and
 * cleared in onDestroy lets SuccessActivity close this screen.
 */
package com.prinera.account.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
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
import com.prinono.base.base.BaseActivity;
import com.prinono.base.config.UserConfig;
import com.prinono.base.xnet.bean.User;
import com.prinono.base.xnet.bean.base.BaseResult;
import com.prinono.xbase.mvp.XBasePresenter;
import com.prinono.xbase.utils.SysUtils;

public class SelfLoginActivity extends BaseActivity<LoginPresenter> implements View.OnClickListener, LoginView {

    /**
     * SuccessActivity reads this to finish the screen once login completes.
     */
    public static SelfLoginActivity selfLoginActivity = null;
    private TextView selfPhone;
    private LinearLayout replace;
    private LinearLayout mode;
    private CheckBox isAgree;
    private TextView agreement;
    private EditText editCodePhone;
    private EditText editCode;
    private CountdownView countdownView;
    private TextView getCode;
    private TextView login;
    private LoginPresenter presenter;
    /**
     * Both stay -1 unless origin is 0. targetPos is also forwarded to the other login screen and
     * to the success screen.
     */
    private int lastPos = -1;
    private int targetPos = -1;
    private int origin;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_self_login;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        Bundle bundle = intent.getExtras();
        origin = bundle == null ? -1 : (int) bundle.get("origin");
        // lastPos and targetPos are read from the extras only when origin is 0.
        if (origin == 0) {
            lastPos = bundle == null ? -1 : (int) bundle.get("lastPos");
            targetPos = bundle == null ? -1 : (int) bundle.get("targetPos");
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        selfLoginActivity = this;
    }

    @Override
    protected void onDestroy() {
        if (selfLoginActivity == this) {
            selfLoginActivity = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initView() {
        selfPhone = findViewById(R.id.self_phone_login);
        replace = findViewById(R.id.replace_phone);
        mode = findViewById(R.id.more_mode);
        isAgree = findViewById(R.id.is_agree);
        agreement = findViewById(R.id.agreement);
        editCodePhone = findViewById(R.id.self_login_phone);
        editCode = findViewById(R.id.self_login_code);
        getCode = findViewById(R.id.self_login_get_code);
        login = findViewById(R.id.login);
        countdownView = findViewById(R.id.self_login_read_second);
    }

    @Override
    protected void initialize() {
        super.initialize();
        // Builds the agreement text with its clickable ranges before the screen is used.
        setTreatySpan();
    }

    @Override
    protected void setListener() {
        super.setListener();
        selfPhone.setOnClickListener(this);
        replace.setOnClickListener(this);
        mode.setOnClickListener(this);
        getCode.setOnClickListener(this);
        login.setOnClickListener(this);
        // When the countdown ends, the get-code button is shown again for a resend.
        countdownView.setOnCountdownEndListener(cv -> showReadSecond(false, getCode, countdownView));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.self_phone_login) {
            showToastTips("功能研发中");
        } else if (id == R.id.replace_phone) {
            // Passes origin and targetPos to the other login screen so it can hand them on to the
            // success screen. lastPos is not included.
            Bundle bundle = new Bundle();
            bundle.putInt("origin", origin);
            bundle.putInt("targetPos", targetPos);
            ARouter.getInstance().jumpActivity("account/login", bundle);
        } else if (id == R.id.more_mode) {
            showToastTips("功能研发中...");
        } else if (id == R.id.self_login_get_code) {
            String phone = editCodePhone.getText().toString().trim();
            if (checkPhone(phone)) {
                showReadSecond(true, getCode, countdownView);
                presenter.onGetCode_login(phone);
            }
        } else if (id == R.id.login) {
            String phone = editCodePhone.getText().toString().trim();
            String code = editCode.getText().toString().trim();
            // The agreement is checked last, so a missing phone or code is reported before the
            // checkbox is.
            if (checkPhone(phone) && checkCode(code) && checkAgreement()) {
                presenter.onCodeLogin(phone, code);
            }
        }
    }

    /**
     * Same behavior as the account base helper: a 120000 ms countdown replaces the button until it
     * is stopped.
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

    /**
     * Same rules as the account base check: a null or empty phone fails first, then
     * SysUtils.isPhoneNumber decides.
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

    public boolean checkCode(String code) {
        if (TextUtils.isEmpty(code)) {
            showToastTips("请输入收到的短信验证码");
            return false;
        }
        return true;
    }

    /**
     * Login is blocked with a toast until the agreement checkbox is ticked.
     */
    public boolean checkAgreement() {
        if (!isAgree.isChecked()) {
            showToastTips("请先同意《爱涂艺用户协议》和《爱涂艺隐私政策》");
            return false;
        }
        return true;
    }

    private void setTreatySpan() {
        String agree = getString(R.string.agreement);
        SpannableStringBuilder agreeStr = new SpannableStringBuilder(agree);
        // The whole string is drawn at 35 px. Character ranges 7 to 16 and 17 to the end then each
        // get a ClickableSpan that opens a web page titled from a string resource.
        agreeStr.setSpan(new AbsoluteSizeSpan(35), 0, agree.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String treaty = "http://agreement.example/user.html";
        agreeStr.setSpan(setClickableSpan(treaty, getString(R.string.treaty)), 7, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String privacy = "http://agreement.example/privacy.html";
        agreeStr.setSpan(setClickableSpan(privacy, getString(R.string.treaty_privacy)), 17, agree.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the clickable spans receive taps.
        agreement.setMovementMethod(LinkMovementMethod.getInstance());
        agreement.setText(agreeStr);
        // Replaces the highlight color drawn over a link while it is pressed.
        agreement.setHighlightColor(Color.parseColor("#00000000"));
    }

    /**
     * Each span opens the web route with its url and title. updateDrawState sets the link color
     * and turns off the default underline.
     */
    private ClickableSpan setClickableSpan(String strURL, String name) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("url", strURL);
                bundle.putString("title", name);
                ARouter.getInstance().jumpActivity("account/web/treaty", bundle);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.black_alpha_30));
                ds.setUnderlineText(false);
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means a held key acts once. For origin 0 a broadcast carries
        // lastPos, targetPos and state false so home can return to the previous tab, and the
        // screen finishes in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (origin == 0) {
                // 点击返回键从首页登录, 返回上一次点击的页面
                Intent intent = new Intent();
                intent.putExtra("lastPos", lastPos);
                intent.putExtra("targetPos", targetPos);
                intent.putExtra("state", false);
                intent.setAction("com.prinera.ituyi.notice.home.tab.login.receiver");
                sendBroadcast(intent);
            }
            finish();
        }
        return false;
    }

    /**
     * Only code requests report here. A failure stops the countdown so the button can be tapped
     * again.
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

    /**
     * Same steps as the password login screen, plus hiding the keyboard before finishing.
     */
    @Override
    public void onLoginSuc(User user) {
        UserConfig.setUserInfo(this, user);
        UserConfig.setLoginState(this, true);
        showToast("登录成功");
        ARouter.getInstance().jumpActivity("app/home", null);
        ARouter.getInstance().jumpActivity("account/success", SuccessActivity.loginExtras(this, origin, targetPos));
        hideSoftKeyboard(editCodePhone);
        finish();
    }

    @Override
    public void onMessage(String msg) {
        showToastTips(msg);
    }

    @Override
    public LoginPresenter getPresenter() {
        return new LoginPresenterImpl(this);
    }

    @Override
    public void setPresenter(XBasePresenter basePresenter) {
        presenter = (LoginPresenter) basePresenter;
    }
}
