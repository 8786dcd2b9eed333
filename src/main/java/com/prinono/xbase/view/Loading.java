package com.prinono.xbase.view;

import android.app.Dialog;
import android.content.Context;

import com.prinono.xbase.R;

/**
 * The waiting dialog shown while a request is on its way.
 */
public class Loading extends Dialog {

    public Loading(Context context) {
        super(context, R.style.x_base_progress_dialog);
        setContentView(R.layout.layout_x_base_loading);
        setCancelable(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
