/*
 * Forwards each received broadcast, context and intent included, to the IZanStateChangeBiz given
 * in the constructor via onChange.
 */
package com.prinera.ituyi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prinera.ituyi.observer.IZanStateChangeBiz;

public class ZanReceiver extends BroadcastReceiver {

    private IZanStateChangeBiz iZanStateChangeBiz;

    public ZanReceiver(IZanStateChangeBiz iZanStateChangeBiz) {
        this.iZanStateChangeBiz = iZanStateChangeBiz;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a callback the broadcast has no effect.
        if (iZanStateChangeBiz != null) this.iZanStateChangeBiz.onChange(context, intent);
    }
}
