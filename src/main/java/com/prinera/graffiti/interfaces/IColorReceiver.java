/*
 * Declares a single callback that hands an implementer a Context and an Intent.
 */
package com.prinera.graffiti.interfaces;

import android.content.Context;
import android.content.Intent;

public interface IColorReceiver {
    void onColorReceive(Context context, Intent intent);
}
