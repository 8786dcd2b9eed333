/*
 * Short confirmation screen shown after an account action. It displays the passed message, waits
 * 500 ms on a countdown, then acts on the extras. For a login action it notifies home by broadcast
 * according to origin, and for any other action with a route key it opens that route. It then
 * finishes any login screens still alive through their static references, finishes itself, and
 * swallows the back key meanwhile.
 */
package com.prinera.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.prinera.account.R;
import com.prinono.arouter.ARouter;

public class SuccessActivity extends BaseAccountActivity {

    private TextView msgSuc;
    private CountdownView countdownView;
    private String msg;
    private String title;
    private String action;
    private String activity_key;
    private int targetPos;
    private int origin;

    /** The extras a login hands on to this screen: its origin and tab, in the login screens' words. */
    static Bundle loginExtras(Context context, int origin, int targetPos) {
        // activity_key is non-empty so the end handler's check passes, and action "login" selects
        // the broadcast branch instead of opening the route.
        Bundle bundle = new Bundle();
        bundle.putString("title", context.getString(R.string.login));
        bundle.putString("msg", "登录成功");
        bundle.putString("activity_key", "app/home");
        bundle.putString("action", "login");
        bundle.putInt("origin", origin);
        bundle.putInt("targetPos", targetPos);
        return bundle;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        Bundle bundle = intent.getExtras();
        title = bundle.getString("title");
        msg = bundle.getString("msg");
        activity_key = bundle.getString("activity_key");
        action = bundle.getString("action");
        // Both values default to -1 when no extras arrived.
        targetPos = bundle == null ? -1 : (int) bundle.get("targetPos");
        origin = bundle == null ? -1 : (int) bundle.get("origin");
    }

    @Override
    protected String getMainTitle() {
        return title;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_account_success;
    }

    /**
     * Hides the title-bar back button.
     */
    @Override
    protected boolean isShowBackView() {
        return false;
    }

    @Override
    protected void initContentView(View view) {
        super.initContentView(view);
        msgSuc = view.findViewById(R.id.success_msg);
        countdownView = view.findViewById(R.id.read_second);
    }

    @Override
    public void setUpData() {
        super.setUpData();
        msgSuc.setText(msg);
        // After 500 ms the end listener runs the navigation.
        countdownView.start(500);
    }

    @Override
    public void setUpListener() {
        super.setUpListener();
        countdownView.setOnCountdownEndListener(cv -> {
            countdownView.stop();
            // An empty key skips navigation but still closes the login screens and this one.
            if (!TextUtils.isEmpty(activity_key)) {
                if (TextUtils.equals("login", action)) {
                    // origin 0 broadcasts targetPos with state true so home switches tabs. origin
                    // 1 broadcasts only state true on a refresh action. Any other origin sends
                    // nothing.
                    if (origin == 0) {
                        // 点击首页"登录"进来, 返回首页
                        Intent intent = new Intent();
                        intent.putExtra("targetPos", targetPos);
                        intent.putExtra("state", true);
                        intent.setAction("com.prinera.ituyi.notice.home.tab.login.receiver");
                        sendBroadcast(intent);
                    } else if (origin == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("state", true);
                        intent.setAction("com.prinera.ituyi.notice.refresh.login.receiver");
                        sendBroadcast(intent);
                    }
                } else {
                    ARouter.getInstance().jumpActivity(activity_key, null);
                }
            }
            // Any login screen still alive is finished, so going back from home does not land on
            // it.
            if (SelfLoginActivity.selfLoginActivity != null) {
                SelfLoginActivity.selfLoginActivity.finish();
            }
            if (LoginActivity.loginActivity != null) {
                LoginActivity.loginActivity.finish();
            }
            finish();
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.getRepeatCount();
        }
        // 不交给默认处理, 返回键在此页面无效
        return false;
    }
}
