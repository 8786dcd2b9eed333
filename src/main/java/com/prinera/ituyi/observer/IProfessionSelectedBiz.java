/*
 * Gets the Context and Intent of the profession-selected broadcast.
 */
package com.prinera.ituyi.observer;

import android.content.Context;
import android.content.Intent;

/**
 * 选中职业的广播
 */
public interface IProfessionSelectedBiz {

    void onSelected(Context context, Intent intent);
}
