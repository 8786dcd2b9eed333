/*
 * Declares the colour picker screen's view callbacks, tied to its presenter type through BaseView.
 */
package com.prinera.graffiti.view;

import com.prinera.graffiti.base.BaseView;
import com.prinera.graffiti.presenter.ColorPickerPresenter;

public interface ColorPickerView extends BaseView<ColorPickerPresenter> {
    void refreshColor(int color);

    void refreshCustomColor();
}
