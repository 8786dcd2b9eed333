package com.prinono.base.xnet.bean.base;

import java.util.List;

/**
 * Works like Result, but the payload is a List of T, which is null rather than empty until
 * something fills it.
 */
public class ResultL<T> extends BaseResult {
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
