/*
 * Gets the Context and Intent of the user-info change broadcast.
 */
package com.prinera.ituyi.observer;

import android.content.Context;
import android.content.Intent;

/**
 * 用户信息改变的广播
 */
public interface IUserInfoChangeBiz {

    void onChange(Context context, Intent intent);
}
