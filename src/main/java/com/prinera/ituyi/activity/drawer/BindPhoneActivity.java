/*
 * Runs a two-step phone rebinding screen: the user types a new number and requests an SMS code,
 * then types the code and confirms. Both step layouts are handed to BindPhonePresenter in
 * setUpData. The presenter reports back through the BindPhoneView methods showTitle, onTime,
 * onError and onComplete. Text watchers forward every edit of both fields to the presenter and
 * enable the send and complete buttons only while the trimmed text is non-empty. On completion the
 * new number is stored in the user record, and a refresh broadcast tells AccountAndBindActivity to
 * redraw before this screen finishes.
 */
package com.prinera.ituyi.activity.drawer;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinera.ituyi.R;
import com.prinera.ituyi.presenter.mine.BindPhonePresenter;
import com.prinera.ituyi.presenter.mine.impl.BindPhonePresenterImpl;
import com.prinera.ituyi.view.BindPhoneView;
import com.prinono.base.base.BaseTitleBarActivity;
import com.prinono.base.config.UserConfig;
import com.prinono.base.xnet.bean.User;
import com.prinono.xbase.biz.PerfectClickListener;
import com.prinono.xbase.mvp.XBasePresenter;
import com.prinono.xbase.utils.ResourceUtil;
import com.prinono.xbase.utils.SysUtils;

/**
 * 绑定手机号
 */
public class BindPhoneActivity extends BaseTitleBarActivity<BindPhonePresenter> implements BindPhoneView {
    // 输入手机号
    private LinearLayout phoneLayout;
    private TextView tips;
    private EditText input;
    private ImageView delete;
    private TextView send;

    // 短信验证码
    private LinearLayout codeLayout;
    private TextView codeTips;
    private EditText inputCode;
    private TextView timeDown;
    private TextView complete;

    /**
     * Assigned only through setPresenter; every click, text edit and teardown step here goes
     * through it.
     */
    private BindPhonePresenter presenter;

    private PerfectClickListener listener = new PerfectClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.bind_phone_code_complete:
                    // 完成
                    presenter.onBindPhone();
                    break;
                // Sending the code and tapping the countdown label both call switchLayout, so a
                // resend takes the same path as the first send; onTime decides when the label can
                // be tapped.
                case R.id.bind_phone_send_code:
                case R.id.bind_phone_code_time_down:
                    // 发送验证码
                    // 下一步
                    presenter.switchLayout();
                    break;
                case R.id.bind_phone_delete:
                    // Clearing the field fires the phone watcher, which disables send, passes an
                    // empty string to the presenter and hides this delete icon again.
                    input.setText("");
                    break;
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected int getTitleBarBgColor() {
        return ResourceUtil.getColors(R.color.white);
    }

    @Override
    protected boolean isShowBackText() {
        return true;
    }

    @Override
    protected void initContentView(View view) {
        super.initContentView(view);

        // 输入手机号
        phoneLayout = (LinearLayout) view.findViewById(R.id.input_phone_layout);
        tips = (TextView) view.findViewById(R.id.bind_phone_show);
        input = (EditText) view.findViewById(R.id.bind_phone_input);
        delete = (ImageView) view.findViewById(R.id.bind_phone_delete);
        send = (TextView) view.findViewById(R.id.bind_phone_send_code);

        // 短信验证码
        codeLayout = (LinearLayout) view.findViewById(R.id.input_code_layout);
        codeTips = (TextView) view.findViewById(R.id.bind_phone_code_show);
        inputCode = (EditText) view.findViewById(R.id.bind_phone_code_input);
        timeDown = (TextView) view.findViewById(R.id.bind_phone_code_time_down);
        complete = (TextView) view.findViewById(R.id.bind_phone_code_complete);
    }

    @Override
    public void setUpData() {
        super.setUpData();

        // The presenter keeps both step layouts; the activity never toggles their visibility
        // itself.
        presenter.init(phoneLayout, codeLayout);

        // 当前手机号
        String text = "当前手机号为" + SysUtils.changPhoneNumber(getUserPhone()) + "，请输入新手机号";
        // The prefix 当前手机号为 is 6 characters, so the styled range starts right after it and covers
        // the next 11 characters, indices 6 to 16. A masked number of another length would shift
        // which part is styled.
        formatText(tips, text, 6, 17);
    }

    @Override
    public void setUpListener() {
        super.setUpListener();

        // 输入手机号
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The trimmed text decides the button state, so input of only spaces keeps send
                // disabled, and the presenter also receives the trimmed value.
                String txt = s.toString().trim();
                isCanPressed(send, txt.length() > 0);
                presenter.onPhone(txt);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the raw, untrimmed length, so the delete icon appears even for spaces that
                // leave send disabled.
                if (input.getEditableText().length() >= 1)
                    delete.setVisibility(View.VISIBLE);
                else
                    delete.setVisibility(View.GONE);
            }
        });

        // 输入验证码
        inputCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String txt = s.toString().trim();
                // Same rule as the phone field: the complete button is enabled only while the
                // trimmed code is non-empty, and the presenter gets every change.
                isCanPressed(complete, txt.length() > 0);
                presenter.onCode(txt);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 删除输入文本
        delete.setOnClickListener(listener);
        // 发送验证码
        send.setOnClickListener(listener);
        // 倒计时
        timeDown.setOnClickListener(listener);
        // 完成
        complete.setOnClickListener(listener);
    }

    // 设置按钮点击状态
    private void isCanPressed(View v, boolean is) {
        // Background, clickable and enabled flags always change together, so a disabled button
        // both looks disabled and ignores taps.
        if (is) {
            v.setBackgroundResource(R.drawable.selector_layout_btn_bg);
            v.setClickable(true);
            v.setEnabled(true);
        } else {
            v.setBackgroundResource(R.drawable.selector_layout_btn_bg1);
            v.setClickable(false);
            v.setEnabled(false);
        }
    }

    @Override
    public void setPresenter(XBasePresenter presenter) {
        this.presenter = (BindPhonePresenter) presenter;
    }

    /**
     * Builds a new presenter bound to this view on each call, instead of returning the field that
     * setPresenter fills.
     */
    @Override
    public BindPhonePresenter getPresenter() {
        return new BindPhonePresenterImpl(this);
    }

    // 设置相应的字号
    private void formatText(TextView tv, String text, int start, int end) {
        // AbsoluteSizeSpan 绝对字体大小（px）
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(text);
        // The size 40 is in raw pixels, not scaled by screen density, and it covers the whole
        // string; the clickable span below only recolors its own range.
        spanBuilder.setSpan(new AbsoluteSizeSpan(40), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // 点击事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ResourceUtil.getColors(R.color.black));
                ds.setUnderlineText(false);
            }
        };
        spanBuilder.setSpan(clickableSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // 设置文本
        tv.setText(spanBuilder);
        // 设置点击后的颜色为透明
        tv.setHighlightColor(Color.parseColor("#00000000"));
    }

    @Override
    public void showTitle(String title) {
        setTitleText(title);
        // Reads the number straight from the input field. 短信验证码已发送至 is 9 characters, so formatText
        // styles from index 9 to the end, which is exactly the number.
        String text = "短信验证码已发送至" + input.getText().toString().trim();
        formatText(codeTips, text, 9, text.length());
    }

    @Override
    public void onTime(String text, boolean can) {
        // The flag from the presenter drives both state and look: true makes the label tappable in
        // the main color, false greys it out and blocks taps while it shows the presenter's text.
        timeDown.setClickable(can);
        timeDown.setEnabled(can);
        timeDown.setText(text);
        if (can) {
            timeDown.setTextColor(ResourceUtil.getColors(R.color.mainColor));
        } else {
            timeDown.setTextColor(ResourceUtil.getColors(R.color.darkgray));
        }
    }

    @Override
    public void onError(String error) {
        showToastTips(error);
    }

    @Override
    public void onComplete() {
        // Saves the trimmed input as the stored user's phone, then broadcasts the action
        // AccountAndBindActivity listens for. No msg extra is added, so that screen refreshes the
        // number without a toast.
        User user = getUserInfo();
        user.setPhone(input.getText().toString().trim());
        UserConfig.setUserInfo(this, user);
        Intent intent = new Intent();
        intent.setAction("com.prinera.ituyi.notice.account.bind.refresh.receiver");
        sendBroadcast(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Reached on every destroy, including the one that follows finish() in onComplete.
        presenter.destroyHandler();
    }

    @Override
    protected String getMainTitle() {
        return "绑定手机号";
    }
}
