/*
 * Shows the signed-in user's phone number in masked form, and opens the bind-phone and
 * change-password screens on click. A broadcast receiver is registered in onInit under the action
 * com.prinera.ituyi.notice.account.bind.refresh.receiver and unregistered in onDestroy. Whenever
 * that action arrives, it re-reads the phone and redraws the row. BindPhoneActivity sends this
 * action after saving a new number, so the row is current when the user comes back. All clicks go
 * through one PerfectClickListener whose onNoDoubleClick switches on the view id.
 */
package com.prinera.ituyi.activity.drawer;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinera.ituyi.R;
import com.prinera.ituyi.observer.INoticeObserver;
import com.prinera.ituyi.receiver.NoticeReceiver;
import com.prinono.arouter.ARouter;
import com.prinono.base.base.BaseTitleBarActivity;
import com.prinono.xbase.biz.PerfectClickListener;
import com.prinono.xbase.utils.ResourceUtil;
import com.prinono.xbase.utils.SysUtils;

/**
 * 账号与绑定页
 */
public class AccountAndBindActivity extends BaseTitleBarActivity {
    private LinearLayout bindPhone;
    private TextView phone;
    private TextView wxBind;
    private TextView qqBind;
    private TextView wbBind;
    private LinearLayout updatePwd;

    // 广播接收器
    private NoticeReceiver receiver = new NoticeReceiver(new INoticeObserver() {
        // Re-reads the phone from getUserPhone rather than from the intent, so the text shows
        // whatever was saved before the broadcast. The optional "msg" extra only drives a toast,
        // and an empty or missing value shows none.
        @Override
        public void onNotice(Context context, Intent intent) {
            phone.setText(SysUtils.changPhoneNumber(getUserPhone()));
            String msg = intent.getStringExtra("msg");
            if (!TextUtils.isEmpty(msg))
                showToastTips(msg);
        }
    });

    // 点击事件
    private PerfectClickListener listener = new PerfectClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            // Routes by view id to a path string passed to ARouter with no bundle; the target
            // screen is chosen by that string alone.
            switch (v.getId()) {
                case R.id.account_bind_layout:
                    // 绑定手机
                    ARouter.getInstance().jumpActivity("app/mine/setting/bind.phone", null);
                    break;
                case R.id.account_bind_update_pwd:
                    // 修改密码
                    ARouter.getInstance().jumpActivity("app/mine/account.update.pwd", null);
                    break;
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_account_bind;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the same receiver instance that onInit registered, pairing the two calls
        // over the activity's life.
        unBindReceiver(receiver);
    }

    @Override
    protected int getTitleBarBgColor() {
        return ResourceUtil.getColors(R.color.white);
    }

    @Override
    public void onInit() {
        super.onInit();

        // This action string must match the one BindPhoneActivity.onComplete broadcasts, character
        // for character, or the phone row never refreshes after a rebind.
        bindReceiver("com.prinera.ituyi.notice.account.bind.refresh.receiver", receiver);
    }

    @Override
    protected void initContentView(View view) {
        super.initContentView(view);

        // 绑定手机
        bindPhone = (LinearLayout) view.findViewById(R.id.account_bind_layout);
        phone = (TextView) view.findViewById(R.id.account_bind_phone);
        // 第三方绑定
        wxBind = (TextView) view.findViewById(R.id.account_bind_wx_bind);
        qqBind = (TextView) view.findViewById(R.id.account_bind_qq_bind);
        wbBind = (TextView) view.findViewById(R.id.account_bind_wb_bind);

        updatePwd = (LinearLayout) view.findViewById(R.id.account_bind_update_pwd);
    }

    @Override
    public void setUpData() {
        super.setUpData();

        // 设置手机号
        phone.setText(SysUtils.changPhoneNumber(getUserPhone()));
    }

    @Override
    public void setUpListener() {
        super.setUpListener();

        // All five views share this one listener, so the id switch in onNoDoubleClick is the
        // single place that decides what each click does.
        bindPhone.setOnClickListener(listener);
        wxBind.setOnClickListener(listener);
        qqBind.setOnClickListener(listener);
        wbBind.setOnClickListener(listener);
        updatePwd.setOnClickListener(listener);
    }

    @Override
    protected String getMainTitle() {
        return "账号与绑定";
    }
}
