package com.prinera.ituyi.observer;

/**
 * 文件上传结果, 在主线程回调
 */
public interface IOssUploadListener {

    /**
     * @param url 上传后文件的地址
     */
    void onSuccess(String url);

    void onFailure();
}
