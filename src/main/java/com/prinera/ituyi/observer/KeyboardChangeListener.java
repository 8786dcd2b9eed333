package com.prinera.ituyi.observer;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

/**
 * 软键盘显示和隐藏的监听.
 * The keyboard counts as shown while the visible part of the window is at least a quarter of the
 * screen shorter than the content root. A change is reported once per change. Focus leaving an
 * EditText (to a view that is not one) also reports the keyboard hidden, for screens run without
 * an input method that resizes the window.
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener,
        ViewTreeObserver.OnGlobalFocusChangeListener {

    private final View contentView;
    private KeyBoardListener keyBoardListener;
    private boolean isShow;

    public KeyboardChangeListener(Activity activity) {
        contentView = activity.findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        contentView.getViewTreeObserver().addOnGlobalFocusChangeListener(this);
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        this.keyBoardListener = keyBoardListener;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        int screenHeight = contentView.getRootView().getHeight();
        int keyboardHeight = screenHeight - rect.bottom;
        boolean show = rect.bottom > 0 && keyboardHeight > screenHeight / 4;
        if (show != isShow) {
            isShow = show;
            notifyChange(show, show ? keyboardHeight : 0);
        }
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        if (oldFocus instanceof EditText && !(newFocus instanceof EditText)) {
            isShow = false;
            notifyChange(false, 0);
        }
    }

    private void notifyChange(boolean show, int keyboardHeight) {
        if (keyBoardListener != null) {
            keyBoardListener.onKeyboardChange(show, keyboardHeight);
        }
    }

    public interface KeyBoardListener {
        /**
         * @param isShow         键盘是否显示
         * @param keyboardHeight 键盘高度, 隐藏时为0
         */
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }
}
