/*
 * Constants for the request base URL and the file resource URL.
 */
package com.prinono.xbase.net.config;

public interface Api {


    /**
     * 网络请求基础地址
     */
    String BASE_URL = "http://203.0.113.10:8087/";
    String RECOURCE_URL = "http://files.example/fileuploads/";


}
