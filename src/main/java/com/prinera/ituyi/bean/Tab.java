/*
 * Plain holder that ties a tab index to its CheckBox, TextView and optional LinearLayout, with no
 * logic of its own. ArticlePreviewPresenter.getTabs returns a list of these.
 */
package com.prinera.ituyi.bean;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 导航栏的一个tab: its index and the views that show it. linearLayout is null for tabs without
 * a layout.
 */
public class Tab {
    /**
     * id is 0 until setId is called, and nothing checks that it is unique.
     */
    private int id;
    private CheckBox checkBox;
    private TextView textView;
    private LinearLayout linearLayout;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public void setCheckBox(CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public LinearLayout getLinearLayout() {
        return linearLayout;
    }

    public void setLinearLayout(LinearLayout linearLayout) {
        this.linearLayout = linearLayout;
    }
}
