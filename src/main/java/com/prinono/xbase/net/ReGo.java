/*
 * Process-wide singleton in front of ReClient, with two paths. createService uses a client built
 * once in the constructor with the fixed base URL. The chained setters (base URL, timeouts,
 * interceptors, converter, download listener) change only reClientBuilder, which createService2
 * and getReClient turn into a new client on every call. It also tracks retrofit Calls, either in
 * one flat list that cancelAll clears or grouped by class name in callMap for cancelByKey.
 */
package com.prinono.xbase.net;

import com.prinono.xbase.net.coreprogress.listener.ProgressListener;
import com.prinono.xbase.net.retrofit.CustomConverterFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;

import retrofit2.Call;
import retrofit2.Converter;

public class ReGo {
    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile ReGo reGo;
    /**
     * One builder shared by every caller of the singleton; settings chained by one caller stay for
     * the next until init() replaces it.
     */
    private ReClient.Builder reClientBuilder;
    /**
     * Built once with defaults; none of the chained setters reach it, so createService ignores
     * them.
     */
    private ReClient reClient;
    private static final int DEFAULT_MILLISECONDS = 60 * 1000;
    public List<Call> requests = new ArrayList<>();
    public Map<String, List<Call>> callMap = new HashMap<>();

    private ReGo() {
        reClient = new ReClient.Builder()
                .baseUrl("http://203.0.113.10:8087/")
                .build();
        reClientBuilder = new ReClient.Builder()
                .addConvertFactory(CustomConverterFactory.create())
                .baseUrl("http://203.0.113.10:8087/");
    }

    public static ReGo getInstance() {
        if (reGo == null) {
            synchronized (ReGo.class) {
                if (reGo == null) {
                    reGo = new ReGo();
                }
            }
        }
        return reGo;
    }


    /**
     * Throws away every earlier builder setting, including the converter factory and base URL set
     * in the constructor; build() then falls back to ReClient.Builder's own defaults.
     */
    public ReGo init() {
        reClientBuilder = new ReClient.Builder();
        return this;
    }

    /**
     * Nothing is cached: each call builds a fresh OkHttpClient and Retrofit from the builder as it
     * stands.
     */
    public ReClient getReClient() {
        return reClientBuilder.build();
    }

    public ReGo tag(Object tag) {
        return this;
    }


    public ReGo baseUrl(String baseUrl) {
        reClientBuilder.baseUrl(baseUrl);
        return this;
    }

    /**
     * 添加数据转换工厂
     */
    public ReGo addConvertFactory(Converter.Factory factory) {
        reClientBuilder.addConvertFactory(factory);
        return this;
    }


    public ReGo setReadTimeOut(long timeout, TimeUnit timeUnit) {
        reClientBuilder.setReadTimeOut(timeout, timeUnit);
        return this;
    }

    public ReGo setWriteTimeOut(long timeout, TimeUnit timeUnit) {
        reClientBuilder.setWriteOut(timeout, timeUnit);
        return this;
    }

    public ReGo setConnectTimeOut(long timeout, TimeUnit timeUnit) {
        reClientBuilder.setConnectTimeOut(timeout, timeUnit);
        return this;
    }


    //增加拦截器
    public ReGo addInterceptor(Interceptor interceptor) {
        reClientBuilder.addIntercepter(interceptor);
        return this;
    }

    /**
     * 请求类统一管理
     */
    public void cancelAll() {
        // Covers only calls in requests; calls grouped in callMap are left alone.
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
        // The key is the class's full name, matching addCall(Class, Call). Calls already cancelled
        // are skipped, and the entry is removed either way.
        List<Call> calls = callMap.get(key.getName());
        if (calls != null) {
            for (Call call : calls) {
                if (!call.isCanceled()) {
                    call.cancel();
                }
            }
            callMap.remove(key.getName());
        }
    }

    /**
     * 添加用key集合
     */
    public void addCall(Class<?> key, Call call) {
        // The first call for a class creates its list. Two calls with the same class leave one
        // list of two calls under that class name.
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
    public ReGo headers(Map<String, String> headers) {
        reClientBuilder.addHeaders(headers);
        return this;
    }


    /**
     * 下载封装
     */
    public ReGo setDownListener(ProgressListener listener) {
        // Passes through ReClient.Builder.addDownIntercepter, which replaces any earlier progress
        // interceptor, so only clients built afterwards through createService2 or getReClient
        // report to this listener.
        reClientBuilder.addDownIntercepter(listener);
        return this;
    }

    /**
     * 创建请求服务
     */
    public <T> T createService(Class<T> service) {
        T service1 = reClient.createService(service);
        return service1;
    }


    /**
     * 用当前配置新建客户端并创建请求服务
     */
    public <T> T createService2(Class<T> service) {
        // Builds a new client on every call, picking up whatever the chained setters have set so
        // far.
        T service1 = getReClient().createService(service);
        return service1;
    }


}
