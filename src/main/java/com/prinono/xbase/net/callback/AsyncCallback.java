package com.prinono.xbase.net.callback;

/**
 * These methods are package-private no-ops, so only subclasses in this package can override them.
 */
public abstract class AsyncCallback<T> {
    /**
     * 失败回调
     *
     * @param throwable 异常
     */
     void onError(Throwable throwable) {

    }

    /**
     * 成功回调
     */
     void onSuccess(T t) {

    }

    /**
     * 上传/下载进度回调
     *
     * @param bytesWritten  已完成字节数
     * @param contentLength 总字节数
     * @param done          进度
     */
     void onProgress(long bytesWritten, long contentLength, float done) {
    }

}
