/*
 * Passes each broadcast it receives, with its context and intent, to the IColorReceiver given at
 * construction. A null listener means the broadcast is ignored.
 */
package com.prinera.graffiti.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prinera.graffiti.interfaces.IColorReceiver;

/**
 * 广播<br/>
 *
 */
public class ColorReceiver extends BroadcastReceiver {

    private IColorReceiver receiver;

    public ColorReceiver(IColorReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null != receiver) {
            receiver.onColorReceive(context, intent);
        }
    }
}
