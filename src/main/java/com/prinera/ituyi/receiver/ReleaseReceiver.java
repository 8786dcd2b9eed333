/*
 * Turns every received broadcast into an onSuccess call on the IReleaseSuccessBiz passed to the
 * constructor, with context and intent unchanged.
 */
package com.prinera.ituyi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prinera.ituyi.observer.IReleaseSuccessBiz;

public class ReleaseReceiver extends BroadcastReceiver {

    private IReleaseSuccessBiz iReleaseSuccessBiz;

    public ReleaseReceiver(IReleaseSuccessBiz iReleaseSuccessBiz) {
        this.iReleaseSuccessBiz = iReleaseSuccessBiz;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null callback leaves the broadcast unhandled rather than failing.
        if (iReleaseSuccessBiz != null) this.iReleaseSuccessBiz.onSuccess(context, intent);
    }
}
