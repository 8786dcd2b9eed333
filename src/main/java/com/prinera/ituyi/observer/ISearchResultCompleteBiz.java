/*
 * Gets the Context and Intent of the search-result broadcast.
 */
package com.prinera.ituyi.observer;

import android.content.Context;
import android.content.Intent;

/**
 * 搜索结果的广播
 */
public interface ISearchResultCompleteBiz {

    void onComplete(Context context, Intent intent);
}
