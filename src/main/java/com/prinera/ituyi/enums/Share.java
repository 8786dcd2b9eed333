/*
 * Share targets: social platforms, a poster, or copying the page link.
 */
package com.prinera.ituyi.enums;

/**
 * 分享平台枚举
 */
public enum Share {
    friendCircle,
    weChat,
    sina,
    QQ,
    QQSpace,
    poster,
    //h5 链接
    copyUrl

}
