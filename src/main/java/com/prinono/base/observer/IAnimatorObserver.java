/*
 * Single-method callback interface; implementers react in onFinish when a caller invokes it.
 */
package com.prinono.base.observer;

public interface IAnimatorObserver {
    void onFinish();
}
