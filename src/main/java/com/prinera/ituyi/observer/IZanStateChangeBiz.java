/*
 * Gets the Context and Intent of the like-state change broadcast.
 */
package com.prinera.ituyi.observer;

import android.content.Context;
import android.content.Intent;

/**
 * 点赞状态改变的广播
 */
public interface IZanStateChangeBiz {

    void onChange(Context context, Intent intent);
}
