/*
 * Relays each broadcast to the INoticeObserver it was built with, passing context and intent
 * through untouched.
 */
package com.prinera.ituyi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prinera.ituyi.observer.INoticeObserver;

public class NoticeReceiver extends BroadcastReceiver {

    private INoticeObserver observer;

    public NoticeReceiver(INoticeObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // This null check lets the receiver be registered without an observer.
        if (observer != null) {
            observer.onNotice(context,intent);
        }
    }
}
