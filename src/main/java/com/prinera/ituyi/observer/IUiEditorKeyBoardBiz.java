/*
 * Passes the EditText that the soft keyboard is to be shown for.
 */
package com.prinera.ituyi.observer;

import android.widget.EditText;

/**
 * 弹出键盘
 */
public interface IUiEditorKeyBoardBiz {

    void showKeyBoard(EditText editText);
}
