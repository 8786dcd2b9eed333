/*
 * onShare passes the chosen Share value, and onMore takes no arguments.
 */
package com.prinera.ituyi.observer;

import com.prinera.ituyi.enums.Share;

/**
 * 分享 (ShareWindow)
 */
public interface IShareWindowClickBiz {

    void onShare(Share share);

    void onMore();
}
