/*
 * Screen for entering a new password. The confirm button is enabled only while the trimmed input
 * is at least six characters long. On submit, the trimmed password is MD5-encoded and sent to the
 * presenter with the current user id under "uid" and "password". On success the returned user is
 * stored, a broadcast carries a success message for the account-bind refresh action, and the
 * screen closes. Any message from the presenter is shown as a toast.
 */
package com.prinera.ituyi.activity.drawer;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prinera.ituyi.R;
import com.prinera.ituyi.presenter.mine.UpdatePwdPresenter;
import com.prinera.ituyi.presenter.mine.impl.UpdatePwdPresenterImpl;
import com.prinera.ituyi.view.UpdatePwdView;
import com.prinono.base.base.BaseTitleBarActivity;
import com.prinono.base.config.UserConfig;
import com.prinono.base.xnet.bean.User;
import com.prinono.xbase.biz.PerfectClickListener;
import com.prinono.xbase.mvp.XBasePresenter;
import com.prinono.xbase.utils.MD5Utils;
import com.prinono.xbase.utils.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

public class UpdatePwdActivity extends BaseTitleBarActivity<UpdatePwdPresenter> implements UpdatePwdView {
    private EditText input;
    private TextView mSure;
    /**
     * Set only through setPresenter, and used by the submit click without a null check.
     */
    private UpdatePwdPresenter presenter;

    @Override
    protected int getTitleBarBgColor() {
        return ResourceUtil.getColors(R.color.white);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_update_pwd;
    }

    @Override
    protected String getMainTitle() {
        return "输入新密码";
    }

    @Override
    protected void initContentView(View contentView) {
        super.initContentView(contentView);
        input = contentView.findViewById(R.id.update_pwd_input);
        mSure = contentView.findViewById(R.id.update_pwd_sure);
    }

    @Override
    public void setUpListener() {
        super.setUpListener();
        mSure.setOnClickListener(listener);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Spaces at either end are not counted, so six spaces leave the button disabled,
                // matching the trim done at submit.
                String pwd = s.toString().trim();
                isCanPressed(mSure, pwd.length() >= 6);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private PerfectClickListener listener = new PerfectClickListener(){
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()){
                case R.id.update_pwd_sure:
                    // 提交
                    String pwd = input.getText().toString().trim();
                    // The password is encoded before it leaves the activity, so only its MD5
                    // digest goes into the request map.
                    presenter.onUpdatePwd(getMap("password", MD5Utils.encode(pwd)));
                    break;
            }
        }
    };

    private Map<String, Object> getMap(String key, String value){
        Map<String, Object> map = new HashMap<>();
        // Every request carries the current user id next to the single field being changed.
        map.put("uid", getUserId_2());
        map.put(key, value);
        return map;
    }

    /**
     * Sets the background, clickable and enabled together, so a disabled button both looks
     * inactive and ignores taps.
     */
    private void isCanPressed(View view, boolean isCanPressed){
        if (isCanPressed){
            view.setBackgroundResource(R.drawable.selector_layout_btn_bg);
            view.setClickable(true);
            view.setEnabled(true);
        } else {
            view.setBackgroundResource(R.drawable.selector_layout_btn_bg1);
            view.setClickable(false);
            view.setEnabled(false);
        }
    }

    @Override
    public UpdatePwdPresenter getPresenter() {
        return new UpdatePwdPresenterImpl(this);
    }

    @Override
    public void setPresenter(XBasePresenter presenter) {
        this.presenter = (UpdatePwdPresenter) presenter;
    }

    @Override
    public void onSuccess(User user) {
        // The returned user is saved before the broadcast, so the screen that receives it reads
        // the updated info.
        UserConfig.setUserInfo(this, user);
        Intent intent = new Intent();
        intent.putExtra("msg", "修改成功");
        intent.setAction("com.prinera.ituyi.notice.account.bind.refresh.receiver");
        this.sendBroadcast(intent);
        finish();
    }

    @Override
    public void onMessage(String message) {
        showToastTips(message);
    }
}
