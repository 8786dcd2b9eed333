/*
 * Settings screen that looks up its rows in initContentView, fills in the cache size and version
 * name in setUpData, and sends row taps through one click listener that ignores double clicks.
 * Account binding, the blacklist, and the user and privacy agreements open other screens through
 * router paths; the two agreement pages get a url and a title in a bundle. Clearing the cache
 * wipes the app data cache and the Glide disk cache, then reads the size again. Logging out clears
 * stored user data, closes every activity on the stack, and opens the login screen.
 */
package com.prinera.ituyi.activity.drawer;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinera.ituyi.R;
import com.prinono.arouter.ARouter;
import com.prinono.base.base.BaseTitleBarActivity;
import com.prinono.base.config.UserConfig;
import com.prinono.xbase.biz.PerfectClickListener;
import com.prinono.xbase.manager.DataCleanManager;
import com.prinono.xbase.manager.GlideCatchUtil;
import com.prinono.xbase.task.BaseActivityStack;
import com.prinono.xbase.utils.ResourceUtil;
import com.prinono.xbase.utils.SysUtils;

public class SettingActivity extends BaseTitleBarActivity {
    private LinearLayout account;
    private LinearLayout blacklist;
    private LinearLayout cache;
    private LinearLayout userAgree;
    private LinearLayout privacyAgree;
    private LinearLayout help;
    private LinearLayout about;
    private TextView exit;
    private TextView cacheValue;
    private TextView versionCode;
    @Override
    protected int getTitleBarBgColor() {
        return ResourceUtil.getColors(R.color.white);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    protected String getMainTitle() {
        return "设置";
    }

    @Override
    protected void initContentView(View contentView) {
        super.initContentView(contentView);
        account = contentView.findViewById(R.id.setting_account);
        blacklist = contentView.findViewById(R.id.setting_blacklist);
        cache = contentView.findViewById(R.id.setting_clear_cache);
        cacheValue = contentView.findViewById(R.id.setting_clear_cache_value);
        versionCode = contentView.findViewById(R.id.setting_version_code);
        userAgree = contentView.findViewById(R.id.setting_user_agreement);
        privacyAgree = contentView.findViewById(R.id.setting_privacy_agreement);
        help = contentView.findViewById(R.id.setting_help);
        about = contentView.findViewById(R.id.setting_about);
        exit = contentView.findViewById(R.id.setting_exit_login);
    }

    @Override
    public void setUpData() {
        super.setUpData();
        // Read once when the screen sets up; the clear-cache click below reads the value again
        // after clearing.
        cacheValue.setText(SysUtils.getCache(ctx));
        versionCode.setText(SysUtils.getVersionName(this));
    }

    @Override
    public void setUpListener() {
        super.setUpListener();
        account.setOnClickListener(listener);
        blacklist.setOnClickListener(listener);
        cache.setOnClickListener(listener);
        userAgree.setOnClickListener(listener);
        privacyAgree.setOnClickListener(listener);
        help.setOnClickListener(listener);
        about.setOnClickListener(listener);
        exit.setOnClickListener(listener);
    }

    private PerfectClickListener listener = new PerfectClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()){
                case R.id.setting_account:
                    // 账号绑定
                    ARouter.getInstance().jumpActivity("app/mine/account.bind", null);
                    break;
                case R.id.setting_blacklist:
                    ARouter.getInstance().jumpActivity("app/drawer/black.list", null);
                    break;
                case R.id.setting_clear_cache:
                    // 清除缓存
                    DataCleanManager.clearAllCache(ctx);
                    GlideCatchUtil.getInstance().cleanCatchDisk();
                    cacheValue.setText(SysUtils.getCache(ctx));
                    break;
                case R.id.setting_user_agreement:
                    // 用户协议
                    Bundle userAgreementBundle = new Bundle();
                    // The agreement and privacy rows share the same web route and differ only in
                    // the url and title they pass.
                    userAgreementBundle.putString("url", "http://legal.example/ATYUAER.html");
                    userAgreementBundle.putString("title", "用户协议");
                    ARouter.getInstance().jumpActivity("account/web/treaty", userAgreementBundle);
                    break;
                case R.id.setting_privacy_agreement:
                    // 隐私政策
                    Bundle privateArgument = new Bundle();
                    privateArgument.putString("url", "http://legal.example/ATYPRIVACY.html");
                    privateArgument.putString("title", "隐私政策");
                    ARouter.getInstance().jumpActivity("account/web/treaty", privateArgument);
                    break;
                case R.id.setting_exit_login:
                    // 退出登录
                    UserConfig.clearAll(ctx);
                    BaseActivityStack.getInstance().finishAllActivity();
                    ARouter.getInstance().jumpActivity("account/login", null);
                    break;
            }
        }
    };

}
