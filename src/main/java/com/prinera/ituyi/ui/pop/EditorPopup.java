/*
 * Bottom sheet for entering one line of text. Callers chain the setters to stage the title, hint,
 * initial text, maximum length, delete-icon visibility and observer, then show it. Each onShow
 * looks up the views, copies the staged values into them and attaches listeners, so setters only
 * take effect if called before showing. While the user types, a text watcher enables the complete
 * button and toggles the delete icon from the trimmed text. Complete passes the trimmed text to
 * the observer and dismisses.
 */
package com.prinera.ituyi.ui.pop;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinera.ituyi.R;
import com.prinera.ituyi.observer.IEditorPopupObserver;
import com.lxj.xpopup.core.BottomPopupView;

public class EditorPopup extends BottomPopupView {

    private IEditorPopupObserver observer;

    private EditText mEditText;

    private TextView mCancel;
    private TextView mComplete;
    private TextView mTitle;
    private ImageView mDelete;

    private String hint;
    private String text;
    private String title;
    /**
     * Maximum character count for the edit field. It stays 0 unless setLength is called, and a
     * LengthFilter of 0 accepts no typed characters.
     */
    private int length;
    /**
     * Only decides the delete icon's state when the popup opens; once text changes, the watcher
     * sets the icon from the text instead.
     */
    private boolean isShow = true;

    public EditorPopup setTitle(String title) {
        this.title = title;
        return this;
    }

    public EditorPopup setShow(boolean show) {
        isShow = show;
        return this;
    }

    public EditorPopup setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public EditorPopup setLength(int length) {
        this.length = length;
        return this;
    }

    public EditorPopup setText(String text) {
        this.text = text;
        return this;
    }

    public EditorPopup setObserver(IEditorPopupObserver observer) {
        this.observer = observer;
        return this;
    }

    public EditorPopup(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_editor_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Views are looked up here rather than in onCreate. initView must run before setData and
        // setListener, because both dereference the view fields.
        initView();
        setData();
        setListener();
    }

    private void setData() {
        mTitle.setText(title);

        if (isShow) {
            mDelete.setVisibility(VISIBLE);
        } else {
            mDelete.setVisibility(GONE);
        }

        mEditText.setHint(hint);
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});

        // Null and empty text both reset the field, so opening the popup again shows no leftover
        // text.
        if (!TextUtils.isEmpty(text)) {
            mEditText.setText(text);
        } else {
            mEditText.setText("");
        }

        // Puts the cursor after the last character of the prefilled text.
        mEditText.setSelection(mEditText.getText().toString().length());

        // This initial state uses the raw length, while the watcher below uses the trimmed length.
        isCanPressed(mComplete, mEditText.getText().toString().length() > 0);
    }

    private void initView() {
        mEditText = findViewById(R.id.layout_editor_popup_edit);
        mCancel = findViewById(R.id.layout_editor_popup_cancel);
        mComplete = findViewById(R.id.layout_editor_popup_complete);
        mTitle = findViewById(R.id.layout_editor_popup_title);
        mDelete = findViewById(R.id.layout_editor_popup_delete);
    }

    /**
     * Switches the view between the two button backgrounds and makes it tappable only when isCan
     * is true.
     */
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

    private void setListener() {
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input, e.g. three spaces, trims to length 0 and keeps complete
                // disabled.
                String trim = s.toString().trim();
                isCanPressed(mComplete, trim.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.toString().trim().length() > 0) {
                    mDelete.setVisibility(VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the icon's space in the layout, so the row
                    // does not shift as text appears and disappears.
                    mDelete.setVisibility(INVISIBLE);
                }

            }
        });

        mComplete.setOnClickListener(v -> {
            if (observer != null){
                // The observer gets the trimmed text; the popup dismisses whether or not an
                // observer is set.
                observer.onComplete(mEditText.getText().toString().trim());
            }

            dismiss();
        });
        mCancel.setOnClickListener(v -> dismiss());

        // Clearing the field fires the watcher, which then disables complete and hides the delete
        // icon.
        mDelete.setOnClickListener(v -> mEditText.setText(""));
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    public String getComment() {
        return ((EditText) findViewById(R.id.layout_dialog_editor_edit)).getText().toString();
    }

}
