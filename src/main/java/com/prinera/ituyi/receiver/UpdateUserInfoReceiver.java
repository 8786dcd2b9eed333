/*
 * Delivers every received broadcast to an IUserInfoChangeBiz through onChange, just as
 * RefreshReceiver does with the same callback type.
 */
package com.prinera.ituyi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prinera.ituyi.observer.IUserInfoChangeBiz;

public class UpdateUserInfoReceiver extends BroadcastReceiver {

    private IUserInfoChangeBiz iUserInfoChangeBiz;

    public UpdateUserInfoReceiver(IUserInfoChangeBiz iUserInfoChangeBiz) {
        this.iUserInfoChangeBiz = iUserInfoChangeBiz;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Built with null, the receiver drops every broadcast.
        if (iUserInfoChangeBiz != null) {
            this.iUserInfoChangeBiz.onChange(context, intent);
        }
    }
}
