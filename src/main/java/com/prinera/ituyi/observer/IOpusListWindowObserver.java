/*
 * Menu callbacks. Only onShare has an argument, which is the chosen Share value; the others take
 * none.
 */
package com.prinera.ituyi.observer;

import com.prinera.ituyi.enums.Share;

/**
 * 作品集更多菜单 (OpusListWindow)
 */
public interface IOpusListWindowObserver {

    void onShare(Share share);

    void addOpus();

    void onSetting();

    void onDelete();
}
