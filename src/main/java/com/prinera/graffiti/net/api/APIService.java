/*
 * Declares the Retrofit endpoints: a bodyless POST that returns the latest version record, and a
 * POST whose request body carries the switch-settings query.
 */
package com.prinera.graffiti.net.api;

import com.prinera.graffiti.net.entity.UseP;
import com.prinera.graffiti.net.entity.VersionEntity;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface APIService {
    /**
     * 获取最新的app版本
     */
    @POST("app/getXkyDraw")
    Call<VersionEntity> checkVersion();

    /**
     * 获取设置开关
     */
    @POST("app/drawOpen")
    Call<UseP> versionControl(@Body RequestBody body);
}
