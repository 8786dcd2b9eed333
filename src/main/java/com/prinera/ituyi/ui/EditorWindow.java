/*
 * Shows a shared bottom-sheet popup for entering one line of text, with a title, a length limit, a
 * clear button, cancel and complete. Callers set the activity, texts, limit and observers through
 * the chained setters on the single instance and then call show(). show inflates the content view
 * once per activity, fills it and wires its listeners, dims the activity and anchors a full-width
 * popup at the bottom of the screen. Complete passes the trimmed text to the observer. Complete
 * and cancel both dismiss through dismiss(), which resets every setting so the next caller starts
 * from the defaults.
 */
package com.prinera.ituyi.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prinera.ituyi.R;
import com.prinera.ituyi.observer.IEditorPopupObserver;
import com.prinera.ituyi.observer.IUiEditorKeyBoardBiz;

public class EditorWindow {

    /**
     * Starting visibility of the clear button; dismiss() sets it back to true.
     */
    private boolean isShow = true;
    /**
     * Max character count for the LengthFilter. It is reset to 0 on dismiss, and a LengthFilter of
     * 0 accepts no characters, so set it before each show.
     */
    private int length;
    private String title;
    private String hint;
    private String text;
    private Activity activity;
    private IEditorPopupObserver iEditorPopupObserver;
    private IUiEditorKeyBoardBiz iUiEditorKeyBoardBiz;

    private View mPopContentView;
    private PopupWindow mPopupWindow;

    private TextView mCancel;
    private TextView mComplete;
    private TextView mTitle;
    private ImageView mDelete;
    private EditText mEditText;
    private TextWatcher mTextWatcher;

    private EditorWindow() {
    }

    /**
     * Holder class, so the single instance is created when getInstance is first called.
     */
    private static class INNER {
        private static EditorWindow ui = new EditorWindow();
    }

    public static EditorWindow getInstance() {
        return EditorWindow.INNER.ui;
    }

    public EditorWindow setContext(Activity activity) {
        // The cached content view and popup were created for the previous activity, so switching
        // activity drops them and show() inflates again.
        if (this.activity != activity) {
            mPopContentView = null;
            mPopupWindow = null;
        }
        this.activity = activity;
        return this;
    }

    public EditorWindow setTitle(String title) {
        this.title = title;
        return this;
    }

    public EditorWindow setShow(boolean isShow) {
        this.isShow = isShow;
        return this;
    }

    public EditorWindow setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public EditorWindow setLength(int length) {
        this.length = length;
        return this;
    }

    public EditorWindow setText(String text) {
        this.text = text;
        return this;
    }

    public EditorWindow setListener(IEditorPopupObserver iEditorPopupObserver) {
        this.iEditorPopupObserver = iEditorPopupObserver;
        return this;
    }

    public EditorWindow showKeyBoard(IUiEditorKeyBoardBiz iUiEditorKeyBoardBiz) {
        this.iUiEditorKeyBoardBiz = iUiEditorKeyBoardBiz;
        return this;
    }

    private void initView(View view) {

        mEditText = view.findViewById(R.id.layout_dialog_editor_edit);

        // The keyboard is requested only if showKeyBoard was called before show(); focus goes to
        // the field first so it is the target of the keyboard.
        if (iUiEditorKeyBoardBiz != null) {
            mEditText.requestFocus();
            iUiEditorKeyBoardBiz.showKeyBoard(mEditText);
        }

        mCancel = view.findViewById(R.id.layout_dialog_editor_cancel);
        mComplete = view.findViewById(R.id.layout_dialog_editor_complete);
        mTitle = view.findViewById(R.id.layout_dialog_editor_title);
        mDelete = view.findViewById(R.id.layout_dialog_editor_delete);

    }

    private void setData() {
        // The content view and its EditText are reused across shows. Removing the old watcher
        // keeps watchers from piling up, and it keeps setText below from changing the clear
        // button's visibility that isShow sets.
        if (mTextWatcher != null) {
            mEditText.removeTextChangedListener(mTextWatcher);
        }
        mTitle.setText(title);

        if (isShow) {
            mDelete.setVisibility(View.VISIBLE);
        } else {
            mDelete.setVisibility(View.GONE);
        }

        mEditText.setHint(hint);

        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});

        if (!TextUtils.isEmpty(text)) {
            mEditText.setText(text);
        } else {
            mEditText.setText("");
        }

        // Places the cursor after any text that was filled in.
        mEditText.setSelection(mEditText.getText().toString().length());

        // Here the untrimmed length decides, while the watcher uses the trimmed length; a starting
        // text of two spaces enables complete until the user edits.
        isCanPressed(mComplete, !(mEditText.getText().toString().length() <= 0));
    }

    private void setUpListener() {
        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String message = s.toString().trim();

                isCanPressed(mComplete, message.length() > 0);

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() > 0) {
                    mDelete.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE, so an empty field keeps the button's space and
                    // the layout does not shift while typing.
                    mDelete.setVisibility(View.INVISIBLE);
                }
            }
        };
        mEditText.addTextChangedListener(mTextWatcher);

        mComplete.setOnClickListener(v -> {
            if (iEditorPopupObserver != null) {
                iEditorPopupObserver.onComplete(mEditText.getText().toString().trim());
            }
            // Runs after the observer, because dismiss() clears iEditorPopupObserver.
            dismiss();
        });

        mCancel.setOnClickListener(v -> {
            dismiss();

        });

        mDelete.setOnClickListener(v -> {
            mEditText.setText("");
        });

    }

    private void isCanPressed(View view, boolean isCan) {
        if (isCan) {
            view.setBackgroundResource(R.drawable.shape_item_follow_user_btn_bg);
            view.setClickable(true);
            view.setEnabled(true);
        } else {
            view.setBackgroundResource(R.drawable.shape_item_follow_user_btn_bg1);
            view.setClickable(false);
            view.setEnabled(false);
        }
    }

    public void show() {

        if (mPopContentView == null) {
            mPopContentView = LayoutInflater.from(activity).inflate(R.layout.layout_window_eiditor, null);
        }

        initView(mPopContentView);
        setData();
        setUpListener();

        // Measures the content at its natural size with no constraint from a parent.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        mPopContentView.measure(w, h);

        if (mPopupWindow == null) {
            // Focusable, so the EditText inside the popup can receive key input.
            mPopupWindow = new PopupWindow(mPopContentView,
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.WRAP_CONTENT, true);
        }

        // Dims the whole activity window behind the popup; the dismiss listener sets it back to 1.
        setAlpha(0.6f);
        mPopupWindow.setOutsideTouchable(true);
        // Gives the popup a background so touches outside it and the back key can dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.showAtLocation(activity.getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);

        // Any way of closing the popup restores the activity alpha. Only dismiss() resets the
        // settings, so closing by an outside touch keeps them and reuses the popup on the next
        // show.
        mPopupWindow.setOnDismissListener(() -> setAlpha(1));
    }

    private void dismiss() {
        mPopupWindow.dismiss();
        // Dropping the popup makes the next show() create a new one; the inflated content view
        // stays cached.
        mPopupWindow = null;

        title = "";
        length = 0;
        hint = "";
        text = "";
        isShow = true;
        iEditorPopupObserver = null;
        iUiEditorKeyBoardBiz = null;

    }

    private void setAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
