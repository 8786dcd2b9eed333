/*
 * Hands every received broadcast and its context to the IToolReceiver supplied at construction.
 * When that listener is null, nothing happens.
 */
package com.prinera.graffiti.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prinera.graffiti.interfaces.IToolReceiver;

/**
 * 广播<br/>
 *
 */
public class ToolReceiver extends BroadcastReceiver {

    private IToolReceiver receiver;

    public ToolReceiver(IToolReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null != receiver) {
            receiver.onToolReceive(context, intent);
        }
    }
}
