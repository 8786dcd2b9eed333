/*
 * Shows the app's version name, plus a back label that closes the screen. initialize and
 * setListener use views found in initView, so they need it to have run first.
 */
package com.prinera.graffiti.activity;

import android.widget.TextView;

import com.prinera.graffiti.R;
import com.prinera.graffiti.base.BaseActivity;
import com.prinono.xbase.utils.AppUtils;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity {

    private TextView tv_back;
    private TextView tv_version;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        super.initView();
        tv_back = findViewById(R.id.tv_back);
        tv_version = findViewById(R.id.version);
    }

    @Override
    protected void initialize() {
        super.initialize();
        // The version name comes from AppUtils and is put after the "版本：" prefix.
        tv_version.setText(String.format("版本：%s", AppUtils.getAppVersionName()));
    }

    @Override
    protected void setListener() {
        super.setListener();
        tv_back.setOnClickListener(v -> finish());
    }
}
