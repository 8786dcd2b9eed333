/*
 * Success-or-failure callback; failure carries no error detail or cause.
 */
package com.prinono.xbase.net.interactor;

public interface NetCallBack<T> {
    void onSuccess(T t);
    void onFailed();
}
