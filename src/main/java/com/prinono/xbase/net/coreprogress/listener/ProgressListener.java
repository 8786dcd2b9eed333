package com.prinono.xbase.net.coreprogress.listener;

/**
 * okhttp的进度回调
 */
public interface ProgressListener {
    /**
     * 进度
     *
     * @param currentBytes
     * @param totalBytes
     */
    void onProgress(long currentBytes, long totalBytes,int progress);

}
