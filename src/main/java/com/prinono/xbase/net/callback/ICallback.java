/*
 * Adapts Retrofit's Callback to four hooks: onStart runs at construction when a Context is given,
 * a successful status goes to onSuccess, a non-success status or a transport failure goes to
 * onError, and onFinished runs after either path.
 */
package com.prinono.xbase.net.callback;

import android.content.Context;
import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public  abstract  class ICallback<T> implements Callback<T> {
    public ICallback(){

    }

    public ICallback(Context context) {
        onStart(context);
    }


    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        Log.w("请求地址：",response.toString());
        try {
            if(response.isSuccessful()){
                onSuccess(response.body());
            }else{
                onError(new IllegalStateException());
            }
        }finally {
            onFinished();
        }
    }

    //失败，访问网络没连接，连接超时，服务器内部错误，json解析异常。。。。
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        try {
            onError(t);
        }finally {
            onFinished();
        }
    }

    public abstract void onStart(Context context);

    public abstract void onFinished();

    public abstract void onError(Throwable t);

    public abstract void onSuccess(T t);

}
