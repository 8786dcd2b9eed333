/*
 * Gets the Context and Intent of the follow-change broadcast.
 */
package com.prinera.ituyi.observer;

import android.content.Context;
import android.content.Intent;

/**
 * 关注状态改变的广播
 */
public interface IFollowStateChangeBiz {

    void onChange(Context context, Intent intent);
}
