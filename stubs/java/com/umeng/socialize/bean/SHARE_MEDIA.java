// Stands in for Umeng share's SHARE_MEDIA (com.umeng.socialize, not served here): the platforms the
// project shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
