/*
 * Single-method callback that is handed a MotionEvent and answers with a boolean.
 */
package com.prinono.xbase.biz;

import android.view.MotionEvent;

public interface OnHideKeyboardListener {
    boolean hideKeyboard(MotionEvent event);
}
