/*
 * Forwards every broadcast it gets, with context and intent unchanged, to the
 * IFollowStateChangeBiz given in the constructor.
 */
package com.prinera.ituyi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prinera.ituyi.observer.IFollowStateChangeBiz;

public class FollowReceiver extends BroadcastReceiver {

    private IFollowStateChangeBiz iFollowStateChangeBiz;

    public FollowReceiver(IFollowStateChangeBiz iFollowStateChangeBiz) {
        this.iFollowStateChangeBiz = iFollowStateChangeBiz;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With a null callback the broadcast is dropped silently.
        if (iFollowStateChangeBiz != null) iFollowStateChangeBiz.onChange(context, intent);
    }
}
