package com.prinono.base.xnet.bean.base;

/**
 * Adds one payload of type T to BaseResult's code and msg. data stays null until something fills
 * it.
 */
public class Result<T> extends BaseResult {
    private T data;

    public T getData() {
        return data;
    }
}
