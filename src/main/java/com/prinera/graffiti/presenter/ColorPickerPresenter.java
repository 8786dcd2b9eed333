/*
 * Contract for the color picker: init binds the views and the starting color, and the other
 * methods update the preview, the custom swatch row and the current color.
 */
package com.prinera.graffiti.presenter;

import android.view.View;

import com.prinera.graffiti.base.BasePresenter;
import com.prinera.graffiti.bean.ColorBg;

import java.util.List;

public interface ColorPickerPresenter extends BasePresenter {
    void init(View parent, View previewLayout, View preview, View customColorLayout, int color);
    void changeColor(int color);
    void onPreviewClick();
    void refreshCustomColorView();
    void setPreviewShape();
    List<ColorBg> getCustomColorList();

}
