/*
 * Takes the same Context and Intent pair that a BroadcastReceiver gets in onReceive.
 */
package com.prinera.ituyi.observer;

import android.content.Context;
import android.content.Intent;

/**
 * 段落编辑完成的广播
 */
public interface IEditorContentCompleteBiz {

    void onComplete(Context context, Intent intent);
}
