/*
 * Bridges a broadcast to an IProfessionSelectedBiz: onReceive calls onSelected with the same
 * context and intent, leaving the intent's extras for the callback to read.
 */
package com.prinera.ituyi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prinera.ituyi.observer.IProfessionSelectedBiz;

public class ProfessionSelectReceiver extends BroadcastReceiver {

    private IProfessionSelectedBiz iProfessionSelectedBiz;

    public ProfessionSelectReceiver(IProfessionSelectedBiz iProfessionSelectedBiz) {
        this.iProfessionSelectedBiz = iProfessionSelectedBiz;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // No callback means no action, and the broadcast is ignored.
        if (iProfessionSelectedBiz != null) {
            this.iProfessionSelectedBiz.onSelected(context, intent);
        }
    }
}
