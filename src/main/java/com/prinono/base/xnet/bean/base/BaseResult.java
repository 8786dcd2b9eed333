package com.prinono.base.xnet.bean.base;

/**
 * The server's answer: code "200" is success, anything else a refusal whose msg is shown.
 */
public class BaseResult {
    private String code;
    private String msg;

    public boolean isSuccess() {
        return "200".equals(code);
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
