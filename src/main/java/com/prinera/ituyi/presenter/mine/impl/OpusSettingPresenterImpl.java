/*
 * Sends a revise request for opus settings through the opus service and turns the server's answer
 * into a view callback. A result with its success flag set calls onReviseSuc, and any other result
 * shows its message through onMessage. The view given to the constructor is the only state the
 * presenter keeps.
 */
package com.prinera.ituyi.presenter.mine.impl;

import android.util.Log;

import com.prinera.ituyi.activity.opus.OpusListSettingActivity;
import com.prinera.ituyi.presenter.mine.OpusSettingPresenter;
import com.prinera.ituyi.view.OpusSettingView;
import com.google.gson.Gson;
import com.prinono.base.xnet.DataManager;
import com.prinono.base.xnet.bean.OpusSet;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.net.back.NetCallBack;

import java.util.Map;

public class OpusSettingPresenterImpl implements OpusSettingPresenter {

    private OpusSettingView opusSettingView;

    public OpusSettingPresenterImpl(OpusSettingView opusSettingView) {
        this.opusSettingView = opusSettingView;
        // Registering here lets the view call onRevise as soon as the constructor returns, with no
        // separate attach step.
        opusSettingView.setPresenter(this);
    }

    @Override
    public void onRevise(Map<String, Object> param) {
        DataManager.getInstance().getOpusService(OpusListSettingActivity.class).onRevise(param, new NetCallBack<Result<OpusSet>>() {
            @Override
            public void onSuccess(Result<OpusSet> data) {
                Log.e("修改作品集", new Gson().toJson(data));
                if (data.isSuccess()) {
                    opusSettingView.onReviseSuc();
                } else {
                    opusSettingView.onMessage(data.getMsg());
                }
            }
        });
    }
}
