/*
 * Gets the Context and Intent of the release-success broadcast.
 */
package com.prinera.ituyi.observer;

import android.content.Context;
import android.content.Intent;

/**
 * 发布成功的广播
 */
public interface IReleaseSuccessBiz {

    void onSuccess(Context context, Intent intent);
}
