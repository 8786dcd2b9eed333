/*
 * Five menu actions. onShare carries the chosen Share value, and the rest have no arguments.
 */
package com.prinera.ituyi.observer;

import com.prinera.ituyi.enums.Share;

/**
 * 作品更多菜单 (OpusWindow)
 */
public interface IOpusWindowObserver {

    void onShare(Share share);

    void moveTo();

    void remove();

    void update();

    void onDelete();
}
