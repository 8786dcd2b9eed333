/*
 * Passes each received context and intent straight to the IEditorContentCompleteBiz given at
 * construction, adding no filtering of its own.
 */
package com.prinera.ituyi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prinera.ituyi.observer.IEditorContentCompleteBiz;

public class EditorContentReceiver extends BroadcastReceiver {

    private IEditorContentCompleteBiz iEditorContentCompleteBiz;

    public EditorContentReceiver(IEditorContentCompleteBiz iEditorContentCompleteBiz) {
        this.iEditorContentCompleteBiz = iEditorContentCompleteBiz;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A receiver built with null ignores every broadcast instead of throwing.
        if (iEditorContentCompleteBiz != null)
            this.iEditorContentCompleteBiz.onComplete(context, intent);
    }
}
