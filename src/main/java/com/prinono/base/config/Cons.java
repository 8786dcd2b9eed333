/*
 * Shared constants: a preference file name and its keys, a gallery request code, agreement page
 * URLs, and broadcast actions with their origin codes.
 */
package com.prinono.base.config;

/**
 * <pre>
 * tip  : 常量
 * </pre>
 */
public interface Cons {

    String FILE_I_TU_YI = "ituyi";
    String KEY_LOGIN_STATE = "key_login_state";
    String KEY_USER_INFO = "key_user_info";
    /**
     * Used to match the album picker's result to its request.
     */
    int ALBUM_REQUEST_CODE = 103;//系统相册的请求码

    String URL_USER_AGREE = "http://app.example/ATYUAER.html";//用户协议
    String URL_PRIVACY = "http://app.example/ATYPRIVACY.html";//隐私协议



    String NOTICE_HOME_TAB_LOGIN_RECEIVER_ACTION = "com.prinera.ituyi.notice.home.tab.login.receiver";
    String NOTICE_REFRESH_LOGIN_RECEIVER_ACTION = "com.prinera.ituyi.notice.refresh.login.receiver";

    //首页广播接收器
    int ORIGIN_HOME_TAB = 0;
    int ORIGIN_REFRESH = 1;
}
