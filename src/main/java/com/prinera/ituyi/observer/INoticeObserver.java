/*
 * Gets the Context and Intent of a notice broadcast to act on.
 */
package com.prinera.ituyi.observer;

import android.content.Context;
import android.content.Intent;

/**
 * 通知广播
 */
public interface INoticeObserver {

    void onNotice(Context context, Intent intent);
}
