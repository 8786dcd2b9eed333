/*
 * Rewrites cache headers around each call based on connectivity: offline, the request is forced to
 * accept any stored response, and the returned response gets a Cache-Control header chosen by a
 * second connectivity check made after the call comes back.
 */
package com.prinono.xbase.net.interceptor;

import android.content.Context;

import com.prinono.xbase.net.utils.NetworkUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CacheInterceptor implements Interceptor{
    private Context mContext;

    public CacheInterceptor(Context mContext){
        this.mContext = mContext;
    }
    @Override
    public Response intercept(Chain chain) throws IOException {
        CacheControl forceCacheControl ;
        CacheControl.Builder build =new  CacheControl.Builder();
        // max-age 0 with max-stale 365 days lets an offline request take a stored response up to a
        // year old.
        build.maxAge(0, TimeUnit.SECONDS);
        build.maxStale(365, TimeUnit.DAYS);
        forceCacheControl =build.build();
        Request request = chain.request();
        if (!NetworkUtils.isConnected(mContext)) {
            request = request.newBuilder()
                    .cacheControl(forceCacheControl)
                    .build();
        }
        Response originalResponse = chain.proceed(request);
        if (NetworkUtils.isConnected(mContext)) {
            // Online responses are stored with max-age=0, so they are stale at once and only a
            // max-stale request like the one above accepts them.
            int maxAge = 0 * 60;
            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, max-age=" + maxAge)
                    .build();
        } else {
            // Works out to 2,419,200 seconds.
            int maxStale = 60 * 60 * 24 * 28; // tolerate 4-weeks stale
            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .build();
        }
    }
}
