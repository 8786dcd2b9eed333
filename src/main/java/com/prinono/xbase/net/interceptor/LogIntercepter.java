/*
 * Writes two info lines under the tag "OkHttp": the method and URL before the call, and the status
 * code and URL after it.
 */
package com.prinono.xbase.net.interceptor;

import com.prinono.xbase.net.utils.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request and the status of its response.
 */
public class LogIntercepter implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        LogUtil.i("OkHttp", request.method() + " " + request.url());
        // If proceed throws, the exception propagates and the second line is never written.
        Response response = chain.proceed(request);
        LogUtil.i("OkHttp", response.code() + " " + request.url());
        return response;
    }
}
