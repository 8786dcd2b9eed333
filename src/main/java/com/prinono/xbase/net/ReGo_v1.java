/*
 * Per-use counterpart of ReGo: getInstance returns a new object each time, with its own
 * ReClient.Builder, request list and call map, so settings chained on one instance never reach
 * another. createService builds a fresh ReClient from the builder on every call, so configuration
 * must come before it. Calls tracked here can be cancelled only through this same instance.
 */
package com.prinono.xbase.net;

import com.prinono.xbase.net.coreprogress.listener.ProgressListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;

import retrofit2.Call;
import retrofit2.Converter;

public class ReGo_v1 {
    private ReClient.Builder reClientBuilder;
    private static final int DEFAULT_MILLISECONDS = 60 * 1000;
    public List<Call> requests = new ArrayList<>();
    public Map<String, List<Call>> callMap = new HashMap<>();

    private ReGo_v1() {
        // A plain ReClient.Builder, so build() uses its fallback base URL and
        // CustomConverterFactory unless this instance overrides them.
        reClientBuilder = new ReClient.Builder();
    }

    public static ReGo_v1 getInstance() {
        // Nothing is cached: a Call registered on one instance is invisible to cancelAll or
        // cancelByKey on another.
        return new ReGo_v1();
    }


    /**
     * Each call builds a new OkHttpClient and Retrofit from this instance's builder.
     */
    public ReClient getReClient() {
        return reClientBuilder.build();
    }

    public ReGo_v1 baseUrl(String baseUrl) {
        reClientBuilder.baseUrl(baseUrl);
        return this;
    }

    /**
     * 添加数据转换工厂
     */
    public ReGo_v1 addConvertFactory(Converter.Factory factory) {
        reClientBuilder.addConvertFactory(factory);
        return this;
    }


    public ReGo_v1 setReadTimeOut(long timeout, TimeUnit timeUnit) {
        reClientBuilder.setReadTimeOut(timeout, timeUnit);
        return this;
    }

    public ReGo_v1 setWriteTimeOut(long timeout, TimeUnit timeUnit) {
        reClientBuilder.setWriteOut(timeout, timeUnit);
        return this;
    }

    public ReGo_v1 setConnectTimeOut(long timeout, TimeUnit timeUnit) {
        reClientBuilder.setConnectTimeOut(timeout, timeUnit);
        return this;
    }


    //增加拦截器
    public ReGo_v1 addInterceptor(Interceptor interceptor) {
        reClientBuilder.addIntercepter(interceptor);
        return this;
    }

    /**
     * 请求类统一管理
     */
    public void cancelAll() {
        for (Call request : requests) {
            request.cancel();
        }
        requests.clear();
    }


    public void addCall(Call call) {
        if (requests == null) {
            requests = new ArrayList<>();
        }
        requests.add(call);
    }

    /**
     * 按照key删除请求
     */
    public void cancelByKey(Class<?> key) {
        List<Call> calls = callMap.get(key.getName());
        if (calls != null) {
            for (Call call : calls) {
                // Unlike ReGo.cancelByKey, this cancels each call without first checking
                // isCanceled.
                call.cancel();
            }
            callMap.remove(key.getName());
        }
    }

    /**
     * 添加用key集合
     */
    public void addCall(Class<?> key, Call call) {
        List<Call> calls = callMap.get(key.getName());
        if (calls == null) {
            List<Call> cs = new ArrayList<>();
            cs.add(call);
            callMap.put(key.getName(), cs);
        } else {
            calls.add(call);
        }
    }

    /**
     * 请求封装
     */
    public ReGo_v1 headers(Map<String, String> headers) {
        reClientBuilder.addHeaders(headers);
        return this;
    }


    /**
     * 下载封装
     */
    public ReGo_v1 setDownListener(ProgressListener listener) {
        // ReClient.Builder.addDownIntercepter replaces any earlier progress interceptor on this
        // instance's builder.
        reClientBuilder.addDownIntercepter(listener);
        return this;
    }

    /**
     * 创建请求服务
     */
    public <T> T createService(Class<T> service) {
        // Builds a new client per call, so services created before a setter was chained keep the
        // older settings.
        T service1 = getReClient().createService(service);
        return service1;
    }

    public ReGo_v1 tag(Object tag) {
        return this;
    }

}
