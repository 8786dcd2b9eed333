/*
 * Builds the version-check call on the base address and registers it with HttpManager under the
 * DoodleMainActivity class. It then enqueues the call, so the callback receives the outcome
 * asynchronously instead of blocking the caller. The call is registered before it is enqueued.
 */
package com.prinera.graffiti.net.dao.impl;

import com.prinera.graffiti.activity.DoodleMainActivity;
import com.prinera.graffiti.net.api.APIService;
import com.prinera.graffiti.net.api.UrlService;
import com.prinera.graffiti.net.dao.AppDao;
import com.prinera.graffiti.net.entity.VersionEntity;
import com.prinono.xbase.manager.HttpManager;
import com.prinono.xbase.net.ParamsConverter;
import com.prinono.xbase.net.back.NetCallBack;

import retrofit2.Call;

public class AppDaoImpl extends ParamsConverter implements AppDao {
    @Override
    public void checkVersion(NetCallBack<VersionEntity> netCallBack) {
        Call<VersionEntity> call = HttpManager.reGo_v1()
                .baseUrl(UrlService.BASE_URL).createService(APIService.class).checkVersion();
        HttpManager.reGo_v1().addCall(DoodleMainActivity.class,call);
        call.enqueue(netCallBack);
    }


}
