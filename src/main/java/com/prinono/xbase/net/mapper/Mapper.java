package com.prinono.xbase.net.mapper;

import okhttp3.RequestBody;

/**
 * Converts an OkHttp request body into a value of type T.
 */
public interface Mapper<T> {

    /**
     * 转换
     * @param requestBody
     * @return
     */
    T mapper(RequestBody requestBody);
}
