/*
 * Lazily creates one process-wide holder of an OkHttpClient with a 15 s read timeout, 20 s write
 * and connect timeouts, and a LogIntercepter. OkHttpClient is immutable, so addInterceptor and
 * setCache rebuild the client through newBuilder and replace the field. Callers should configure
 * first and call getOkHttpClient afterwards, because a client fetched earlier keeps the old
 * settings.
 */
package com.prinono.xbase.net;

import android.content.Context;

import com.prinono.xbase.net.interceptor.LogIntercepter;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

class OkHttpUtils {

    public static final long DEFAULT_READ_TIMEOUT_MILLIS = 15*1000;
    public static final long DEFAULT_WRITE_TIMEOUT_MILLIS = 20*1000;
    public static final long DEFAULT_CONNECT_TIMEOUT_MILLIS = 20*1000;
    private final String TAG = OkHttpUtils.class.getSimpleName();

    //缓存
    private static final long HTTP_RESPONSE_DISK_CACHE_MAX_SIZE = 10 * 1024 * 1024;
    private OkHttpClient mOkHttpClient;
    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile OkHttpUtils sInstance = null;
    /**
     * 非常标准的单例设计模式，多线程状态下，保证单例对象的唯一性
     */

    private OkHttpUtils() {
        mOkHttpClient    =new OkHttpClient.Builder()
                .readTimeout(DEFAULT_READ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_WRITE_TIMEOUT_MILLIS,TimeUnit.MILLISECONDS)
                .connectTimeout(DEFAULT_CONNECT_TIMEOUT_MILLIS,TimeUnit.MILLISECONDS)
                .addInterceptor(new LogIntercepter())
                .build();
    }


    /**
     * 增加拦截器
     */

    public OkHttpUtils addInterceptor(Interceptor interceptor){
        // Each call appends, so adding the same interceptor twice makes it run twice per request.
        mOkHttpClient=mOkHttpClient.newBuilder().addInterceptor(interceptor).build();
        return this;
    }



    public static OkHttpUtils getInstance() {
        if (sInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (sInstance == null) {
                    sInstance = new OkHttpUtils();
                }
            }
        }
        return sInstance;
    }

    public OkHttpClient getOkHttpClient() {
       return mOkHttpClient;
    }

    public OkHttpUtils setCache(Context context) {
        File sdcache = context.getApplicationContext().getCacheDir();
        // Responses are cached in a HttpResponseCache folder under the app cache directory, capped
        // at 10*1024*1024 = 10,485,760 bytes. If getCacheDir returns null, the client is left as
        // it was.
        if (sdcache != null) {
            File cacheDirectory = new File(sdcache,"HttpResponseCache");
            mOkHttpClient=mOkHttpClient.newBuilder()
                    .cache(new Cache(cacheDirectory, HTTP_RESPONSE_DISK_CACHE_MAX_SIZE))
                    .build();
        }
        return this;
    }
}
