/*
 * Builds both brush lists once in the constructor and renders the shape brushes as tappable image
 * items inside a container passed to init. Each tap reports the chosen Brush to the view. ctx and
 * container start null, so init must run before initBrushView.
 */
package com.prinera.graffiti.presenter.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prinera.graffiti.R;
import com.prinera.graffiti.bean.Brush;
import com.prinera.graffiti.config.Cons;
import com.prinera.graffiti.presenter.PaintPickerPresenter;
import com.prinera.graffiti.view.PaintPickerView;

import java.util.ArrayList;
import java.util.List;

public class PaintPickerPresenterImpl implements PaintPickerPresenter {
    private PaintPickerView paintPickerView;
    private List<Brush> brushes;
    private List<Brush> brushImages;
    private Context ctx;
    private LinearLayout container;

    public PaintPickerPresenterImpl(PaintPickerView view) {
        paintPickerView = view;
        paintPickerView.setPresenter(this);
        brushes = new ArrayList<>();
        brushImages = new ArrayList<>();
        // The lists are filled here, so getBrushShape and getBrushImage return content even before
        // init runs.
        initBrush();
    }

    @Override
    public void init(Context context, View view) {
        ctx = context;
        container = (LinearLayout) view;
        initBrushView();
    }

    @Override
    public void initBrush() {
        // Starts at 1, so entry 0 of brush_shape is left out, while brush_doodle_shape[0] is used
        // by the third image brush below. Both arrays are read at the same index, so
        // brush_doodle_shape must be at least as long as brush_shape.
        for (int j = 1; j < Cons.brush_shape.length; j++) {
            Brush brush = new Brush();
            brush.setImage(Cons.brush_shape[j]);
            brush.setType("shape");
            brush.setShape(Cons.brush_doodle_shape[j]);
            brushes.add(brush);
        }

        for (int j = 0; j < Cons.brush_image.length; j++) {
            Brush brush = new Brush();
            brush.setImage(Cons.brush_image[j]);
            // Image brush index 2 is typed as a shape brush that uses brush_doodle_shape[0]; every
            // other entry is an image brush with no shape set.
            if (j == 2) {
                brush.setType("shape");
                brush.setShape(Cons.brush_doodle_shape[0]);
            }else {
                brush.setType("image");
            }
            brushImages.add(brush);
        }
    }

    @Override
    public List<Brush> getBrushShape() {
        return brushes;
    }

    @Override
    public List<Brush> getBrushImage() {
        return brushImages;
    }

    @Override
    public void initBrushView() {
        // Clearing first keeps repeated calls from stacking duplicate items.
        container.removeAllViews();
        for (int j = 0; j < brushes.size(); j++) {
            Brush brush = brushes.get(j);
            RelativeLayout paint_main = (RelativeLayout) LayoutInflater.from(ctx)
                    .inflate(R.layout.item_layout_paint_brush, null);
            ImageView iv = (ImageView) paint_main.findViewById(R.id.item_paint_brush_image);
            iv.setImageResource(brush.getImage());
            iv.setTag(j);
            // pos copies j for the lambda, and the brush is looked up when the tap happens, so the
            // view gets whatever entry sits at that index then.
            int pos = j;
            iv.setOnClickListener(view -> {
                paintPickerView.onBrushClick(brushes.get(pos));
            });
            container.addView(paint_main);
        }

    }
}
