/*
 * Lets a request through only when the device is online, and on the way back reads the whole
 * response body into a string and re-wraps it so later stages still get a readable body. The two
 * private helpers build synthetic responses: a 200 JSON response carrying given text, or a failure
 * response with a chosen code and message.
 */
package com.prinono.xbase.net.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.prinono.xbase.net.utils.LogUtils;
import com.prinono.xbase.net.utils.NetworkUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LocalCacheInterceptor implements Interceptor {

    private Context mContext;

    public LocalCacheInterceptor(Context context) {
        mContext = context;
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = chain.request().url().url().toString();
        // 无网络时抛出IOException，不返回任何响应
           if (!NetworkUtils.isConnected(mContext)) {
               throw new IOException("No network connection");
           } else {
               Response response;
               MediaType type = null;
        String body = "";
        response = chain.proceed(request);
        // Without a body the response is returned as is, and body stays the empty string.
        if (response.body() != null) {
            type = response.body().contentType();

            // string() reads the whole body into memory and consumes it, so the response must get
            // a new body before it is returned.
            body = response.body().string();
        }
        ResponseBody rp = response.body();
                   if (rp != null) {
                       // The replacement keeps the original content type, so converters further on
                       // see the same media type.
                       ResponseBody responseBody = ResponseBody.create(type, body);
                       response = response.newBuilder().body(responseBody).build();
                   }
       return response;
   }
    }


    /**
     * 返回网络访问成功的Response，状态码设为200。至于message，则是已经解析之后的json字符串。
     * 使用该方法最好是已经可以判断返回的数据是没问题的json或xml，然后转化成json字符串传入进来。
     * 这样后续解析数据的时候，我们就可以使用本地数据。无论是xml还是json，我们都可以解析json字符串。
     *
     * @param request
     * @param dataJson 服务器返回的json字符串
     * @return Response
     */
    private Response getHttpSuccessResponse(final Request request, String dataJson) {
        Response response;
        // A null or empty string yields a 500 response with no body or message rather than an
        // empty 200.
        if (TextUtils.isEmpty(dataJson)) {
            LogUtils.w("getHttpSuccessResponse: dataJson is empty!");
            response = new Response.Builder()
                    .code(500)
                    .protocol(Protocol.HTTP_1_0)
                    .request(request)
                    .build();
        } else {
            // The JSON text serves both as the status message and as the body.
            response = new Response.Builder()
                    .code(200)
                    .message(dataJson)
                    .request(request)
                    .protocol(Protocol.HTTP_1_0)
                    .addHeader("Content-Type", "application/json")
                    .body(ResponseBody.create(MediaType.parse("application/json"), dataJson))
                    .build();
        }
        return response;
    }

    /**
     * 返回网络访问失败的Response，状态码设为 非200类型 。至于message，则是错误信息。
     *
     * @param chain     Chain
     * @param httpCode  error code of Http protocol.
     * @param httpError message of Http error
     * @return Response
     */
    private Response getHttpFailedResponse(final Chain chain, int httpCode, String httpError) {
        // Negative codes are rejected; any code from zero up is accepted, including 200.
        if (httpCode < 0) {
            throw new IllegalArgumentException("httpCode must not be negative");
        }
        Response response = new Response.Builder()
                .code(httpCode)
                .message(httpError)
                .request(chain.request())
                .protocol(Protocol.HTTP_1_0)
                .build();
        return response;
    }
}
