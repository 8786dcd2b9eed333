/*
 * Wraps each response body in a counting source, so progress is reported while the caller reads
 * the body, not when the response arrives. Every read reports the running byte count, the total
 * and a percentage to the one listener, on whatever thread is reading.
 */
package com.prinono.xbase.net.interceptor;

import com.prinono.xbase.net.coreprogress.listener.ProgressListener;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Reports the download progress of each response body to the listener.
 */
public class DownLoadProgressInterceptor implements Interceptor {
    private final ProgressListener listener;

    public DownLoadProgressInterceptor(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        final ResponseBody body = response.body();
        if (body == null) {
            return response;
        }
        // contentLength() is -1 when the server sends no length, so total can be negative.
        final long total = body.contentLength();
        BufferedSource source = Okio.buffer(new ForwardingSource(body.source()) {
            long current = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                // At end of stream read is -1, which adds nothing, but the listener is still
                // called once more with the final count.
                current += read != -1 ? read : 0;
                // The percentage is 0 whenever the total is unknown or zero. Example: 512 of 2048
                // bytes gives 512 * 100 / 2048 = 25.
                listener.onProgress(current, total, total > 0 ? (int) (current * 100 / total) : 0);
                return read;
            }
        });
        MediaType type = body.contentType();
        // The new body keeps the original type and length but reads through the counting source.
        // Without this swap, reads would bypass the counter.
        return response.newBuilder().body(ResponseBody.create(type, total, source)).build();
    }
}
