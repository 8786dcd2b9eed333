/*
 * Declares the paint picker's view contract, with one callback that receives a Brush when a brush
 * is clicked.
 */
package com.prinera.graffiti.view;

import com.prinera.graffiti.base.BaseView;
import com.prinera.graffiti.bean.Brush;
import com.prinera.graffiti.presenter.PaintPickerPresenter;

public interface PaintPickerView extends BaseView<PaintPickerPresenter> {
    void onBrushClick(Brush brush);
}
