/*
 * Contract for the brush picker: it builds the shape and image brush lists and renders the shape
 * brushes into a container.
 */
package com.prinera.graffiti.presenter;

import android.content.Context;
import android.view.View;

import com.prinera.graffiti.base.BasePresenter;
import com.prinera.graffiti.bean.Brush;

import java.util.List;

public interface PaintPickerPresenter extends BasePresenter {
    void init(Context ctx, View container);
    void initBrush();
    void initBrushView();
    List<Brush> getBrushShape();
    List<Brush> getBrushImage();
}
