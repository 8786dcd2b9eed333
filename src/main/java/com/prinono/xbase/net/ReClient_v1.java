/*
 * Retrofit wrapper shaped like ReClient. Its Builder gathers timeouts, interceptors, converter and
 * call adapter factories, and build() returns a ReClient_v1 over a new Retrofit. It also starts
 * each client with 60-second timeouts and ReClient.TO_BACKEND and posts callbacks through
 * ReClient.ON_MAIN_THREAD. Unlike ReClient, build() has no default base URL, and
 * addDownIntercepter appends a progress interceptor without removing earlier ones.
 */
package com.prinono.xbase.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.prinono.xbase.net.coreprogress.listener.ProgressListener;
import com.prinono.xbase.net.interceptor.DownLoadProgressInterceptor;
import com.prinono.xbase.net.retrofit.CustomConverterFactory;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class ReClient_v1 {
    private String baseUrl;
    private Retrofit retrofit;
    private final Gson mGsonDateFormat;
    /**
     * Default for all three timeouts: 60 * 1000 = 60,000 ms.
     */
    private static final int DEFAULT_MILLISECONDS = 60 * 1000;

    public ReClient_v1(Retrofit retrofit) {
        this.retrofit = retrofit;
        mGsonDateFormat = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd hh:mm:ss")
                .create();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * The proxy sends its requests through the OkHttpClient that build() put into this Retrofit.
     */
    public <T> T createService(Class<T> service) {
        T create = retrofit.create(service);
        return create;
    }


    public static class Builder {


        private OkHttpClient okHttpClient;
        private String baseUrl;
        private OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        private Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        private Converter.Factory factory;
        private Retrofit retrofit;

        public Builder() {
            okHttpClientBuilder.readTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);
            okHttpClientBuilder.writeTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);
            okHttpClientBuilder.connectTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS);
            // Uses ReClient's rewrite interceptor, so backend.url redirects these clients as well.
            okHttpClientBuilder.addInterceptor(ReClient.TO_BACKEND);

        }

        public ReClient_v1.Builder setReadTimeOut(long timeout, TimeUnit timeUnit) {
            okHttpClientBuilder.readTimeout(timeout, timeUnit);
            return this;
        }

        public ReClient_v1.Builder setWriteOut(long timeout, TimeUnit timeUnit) {
            okHttpClientBuilder.writeTimeout(timeout, timeUnit);
            return this;
        }

        public ReClient_v1.Builder setConnectTimeOut(long timeout, TimeUnit timeUnit) {
            okHttpClientBuilder.connectTimeout(timeout, timeUnit);
            return this;
        }


        public ReClient_v1.Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public ReClient_v1.Builder tag(Object tag) {
            return this;
        }

        /**
         * Goes straight into the Retrofit builder, so each call adds one more adapter factory.
         */
        public ReClient_v1.Builder addCallAdapterFactory(CallAdapter.Factory factory) {
            retrofitBuilder.addCallAdapterFactory(factory);
            return this;
        }

        /**
         * Stored until build(), where it replaces CustomConverterFactory; the last value set wins.
         */
        public ReClient_v1.Builder addConvertFactory(Converter.Factory factory) {
            this.factory = factory;
            return this;
        }

        /**
         * 自定义下载拦截器
         */
        public ReClient_v1.Builder addDownIntercepter(ProgressListener listener) {
            // Each call adds another DownLoadProgressInterceptor, so after two calls both run for
            // every request.
            okHttpClientBuilder.addInterceptor(new DownLoadProgressInterceptor(listener));
            return this;
        }


        public ReClient_v1.Builder addIntercepter(Interceptor interceptor) {
            okHttpClientBuilder.addInterceptor(interceptor);
            return this;
        }


        public ReClient_v1.Builder addHeaders(Map<String, String> headers) {
            return this;
        }

        public ReClient_v1 build() {
            okHttpClient = okHttpClientBuilder.build();
            // There is no fallback here: with baseUrl never set, Retrofit's baseUrl(null) throws,
            // so baseUrl must be called before build().
            retrofit = retrofitBuilder.baseUrl(baseUrl)
                    .addConverterFactory(null == factory ? CustomConverterFactory.create() : factory)
                    .callbackExecutor(ReClient.ON_MAIN_THREAD)
                    .client(okHttpClient)
                    .build();
            return new ReClient_v1(retrofit);
        }
    }
}
