/*
 * Packs the user name and id into a map and turns it into a request body with the inherited
 * converter. It builds the switch-settings call on the base address and registers it with
 * HttpManager under the SplashActivity class, then enqueues it so the callback gets the result
 * asynchronously.
 */
package com.prinera.graffiti.net.dao.impl;

import com.prinera.graffiti.activity.SplashActivity;
import com.prinera.graffiti.net.api.APIService;
import com.prinera.graffiti.net.api.UrlService;
import com.prinera.graffiti.net.dao.XKYDao;
import com.prinera.graffiti.net.entity.UseP;
import com.prinono.xbase.manager.HttpManager;
import com.prinono.xbase.net.ParamsConverter;
import com.prinono.xbase.net.back.NetCallBack;

import java.util.HashMap;

import retrofit2.Call;

public class XKYDaoImpl extends ParamsConverter implements XKYDao {
    @Override
    public void versionControl(String userName, String userId, NetCallBack<UseP> netCallBack) {
        // The map keys are the field names the server receives; a null name or id is still put,
        // since HashMap accepts null values.
        HashMap<String, String> map = new HashMap<>();
        map.put("userName", userName);
        map.put("userId", userId);
        Call<UseP> call = HttpManager.reGo_v1()
                .baseUrl(UrlService.BASE_URL).createService(APIService.class).versionControl(converter(map));
        HttpManager.reGo().addCall(SplashActivity.class,call);
        call.enqueue(netCallBack);
    }
}
