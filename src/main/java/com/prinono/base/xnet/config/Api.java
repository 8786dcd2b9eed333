/*
 * Holds the server root URL that the shown DAO implementations pass to HttpManager for every
 * request.
 */
package com.prinono.base.xnet.config;

public interface Api {

    String BASE_URL = "http://203.0.113.10:8087/";
}
