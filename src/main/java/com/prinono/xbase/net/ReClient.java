/*
 * Wraps a Retrofit instance and hands out service proxies built from it; the nested Builder
 * assembles that Retrofit. Each builder starts with 60-second timeouts and the TO_BACKEND
 * interceptor, so a request's scheme, host and port may be rewritten from the backend.url system
 * property before it is sent. build() falls back to a fixed base URL and CustomConverterFactory
 * when none was given. Retrofit callbacks are delivered on the main thread through ON_MAIN_THREAD,
 * and ReClient_v1 reuses both static helpers.
 */
package com.prinono.xbase.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.prinono.xbase.net.coreprogress.listener.ProgressListener;
import com.prinono.xbase.net.interceptor.DownLoadProgressInterceptor;
import com.prinono.xbase.net.retrofit.CustomConverterFactory;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class ReClient {
    private String baseUrl;
    private Retrofit retrofit;
    private final Gson mGsonDateFormat;
    /**
     * Shared default for the read, write and connect timeouts: 60 * 1000 = 60,000 ms.
     */
    private static final int DEFAULT_MILLISECONDS = 60 * 1000;

    public ReClient(Retrofit retrofit) {
        this.retrofit = retrofit;
        mGsonDateFormat = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd hh:mm:ss")
                .create();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * Retrofit builds a proxy whose methods send their requests through this Retrofit's
     * OkHttpClient.
     */
    public <T> T createService(Class<T> service) {
        T create = retrofit.create(service);
        return create;
    }

    /**
     * With the system property backend.url (e.g. "http://127.0.0.1:PORT/") set, returns url with
     * that scheme, host and port (path and query kept); otherwise url. Read on every call.
     */
    public static String backendUrl(String url) {
        // If the property is unset or not an http(s) URL, backend is null and url comes back
        // unchanged. The same happens when url itself cannot be parsed. Otherwise only scheme,
        // host and port change, and a path such as /api/list?p=1 is kept.
        HttpUrl backend = HttpUrl.parse(System.getProperty("backend.url", ""));
        HttpUrl target = HttpUrl.parse(url);
        return backend == null || target == null ? url
                : target.newBuilder().scheme(backend.scheme()).host(backend.host()).port(backend.port()).build().toString();
    }

    /** Sends each request to backendUrl(its url). */
    static final Interceptor TO_BACKEND = chain -> chain.proceed(chain.request().newBuilder().url(backendUrl(chain.request().url().toString())).build());

    /** Hands Retrofit's callbacks to the main thread. */
    static final Executor ON_MAIN_THREAD = r -> new Handler(Looper.getMainLooper()).post(r);


    /**
     * Collects OkHttp and Retrofit settings; each build() makes a new OkHttpClient from
     * okHttpClientBuilder's state at that moment.
     */
    public static class Builder {


        private OkHttpClient okHttpClient;
        private String baseUrl;
        private OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        private Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        private Converter.Factory factory;
        private Retrofit retrofit;

        public Builder() {
            // These are only defaults; the timeout setters below overwrite them on the same
            // OkHttpClient.Builder.
            okHttpClientBuilder.readTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);
            okHttpClientBuilder.writeTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);
            okHttpClientBuilder.connectTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);
            okHttpClientBuilder.addInterceptor(TO_BACKEND);

        }

        public ReClient.Builder setReadTimeOut(long timeout, TimeUnit timeUnit) {
            okHttpClientBuilder.readTimeout(timeout, timeUnit);
            return this;
        }

        public ReClient.Builder setWriteOut(long timeout, TimeUnit timeUnit) {
            okHttpClientBuilder.writeTimeout(timeout, timeUnit);
            return this;
        }

        public ReClient.Builder setConnectTimeOut(long timeout, TimeUnit timeUnit) {
            okHttpClientBuilder.connectTimeout(timeout, timeUnit);
            return this;
        }


        public ReClient.Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public ReClient.Builder tag(Object tag) {
            return this;
        }

        /**
         * Goes straight into the Retrofit builder, so each call adds one more adapter factory.
         */
        public ReClient.Builder addCallAdapterFactory(CallAdapter.Factory factory) {
            retrofitBuilder.addCallAdapterFactory(factory);
            return this;
        }

        /**
         * Stored rather than added at once; build() uses it in place of CustomConverterFactory,
         * and the last value set wins.
         */
        public ReClient.Builder addConvertFactory(Converter.Factory factory) {
            this.factory = factory;
            return this;
        }

        /**
         * 自定义下载拦截器
         */
        public ReClient.Builder addDownIntercepter(ProgressListener listener) {
            // Interceptors run in the order they are added, across both add methods. A new listener
            // replaces the earlier one, so later clients report to it alone.
            Iterator<Interceptor> interceptors = okHttpClientBuilder.interceptors().iterator();
            // interceptors() is OkHttpClient.Builder's live list, so removal goes through the
            // iterator to avoid a ConcurrentModificationException.
            while (interceptors.hasNext()) {
                if (interceptors.next() instanceof DownLoadProgressInterceptor) {
                    interceptors.remove();
                }
            }
            // The new progress interceptor goes at the end, after TO_BACKEND and any interceptor
            // added earlier.
            okHttpClientBuilder.addInterceptor(new DownLoadProgressInterceptor(listener));
            return this;
        }


        /**
         * Appended after TO_BACKEND, so this interceptor sees the rewritten URL.
         */
        public ReClient.Builder addIntercepter(Interceptor interceptor) {
            okHttpClientBuilder.addInterceptor(interceptor);
            return this;
        }


        public ReClient.Builder addHeaders(Map<String, String> headers) {
            return this;
        }

        public ReClient build() {
            okHttpClient = okHttpClientBuilder.build();
            // A null or empty baseUrl falls back to the fixed default; Retrofit rejects a base URL
            // whose path does not end in '/'.
            retrofit = retrofitBuilder.baseUrl(TextUtils.isEmpty(baseUrl) ? "http://203.0.113.10:8087/" : baseUrl)
                    .addConverterFactory(null == factory ? CustomConverterFactory.create() : factory)
                    .callbackExecutor(ON_MAIN_THREAD)
                    .client(okHttpClient)
                    .build();
            // The new OkHttpClient can be reached only through this Retrofit.
            return new ReClient(retrofit);
        }
    }
}
