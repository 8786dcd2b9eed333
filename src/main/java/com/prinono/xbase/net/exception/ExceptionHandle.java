package com.prinono.xbase.net.exception;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.io.IOException;

/**
 * Turns any failure of a call into a ResponeThrowable whose message can be shown to the user.
 */
public class ExceptionHandle {

    public static ResponeThrowable handleException(Throwable e) {
        String message;
        if (e instanceof ServerException) {
            message = e.getMessage();
        } else if (e instanceof IOException) {
            message = "网络连接失败，请稍后重试";
        } else if (e instanceof JsonParseException || e instanceof JSONException
                || e.getCause() instanceof JsonParseException || e.getCause() instanceof JSONException) {
            message = "解析错误";
        } else {
            message = "未知错误";
        }
        return new ResponeThrowable(e, message == null ? "未知错误" : message);
    }

    public static class ResponeThrowable extends Exception {
        // Never null: NetCallBack switches on it.
        public String message;

        public ResponeThrowable(Throwable cause, String message) {
            super(message, cause);
            this.message = message;
        }
    }

    /**
     * An application-level refusal (the APIDATA Result code and its Tip).
     */
    public static class ServerException extends RuntimeException {
        public ServerException(int code, String msg) {
            super(msg);
        }
    }
}
