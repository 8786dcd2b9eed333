/*
 * Hands each received broadcast to an IUserInfoChangeBiz via onChange; it shares that callback
 * type with UpdateUserInfoReceiver, so one object can serve both.
 */
package com.prinera.ituyi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prinera.ituyi.observer.IUserInfoChangeBiz;

public class RefreshReceiver extends BroadcastReceiver {

    private IUserInfoChangeBiz iUserInfoChangeBiz;

    public RefreshReceiver(IUserInfoChangeBiz iUserInfoChangeBiz) {
        this.iUserInfoChangeBiz = iUserInfoChangeBiz;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Skipped entirely when built with null.
        if (iUserInfoChangeBiz != null) this.iUserInfoChangeBiz.onChange(context, intent);
    }
}
