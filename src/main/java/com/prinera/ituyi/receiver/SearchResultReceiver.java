/*
 * Passes each broadcast to the ISearchResultCompleteBiz held since construction. onReceive runs on
 * the thread chosen at registration, the main thread by default, so onComplete should return
 * quickly.
 */
package com.prinera.ituyi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prinera.ituyi.observer.ISearchResultCompleteBiz;

public class SearchResultReceiver extends BroadcastReceiver {

    private ISearchResultCompleteBiz iSearchResultCompleteBiz;

    public SearchResultReceiver(ISearchResultCompleteBiz iSearchResultCompleteBiz) {
        this.iSearchResultCompleteBiz = iSearchResultCompleteBiz;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Nothing happens if no callback was given.
        if (iSearchResultCompleteBiz != null) iSearchResultCompleteBiz.onComplete(context, intent);
    }
}
