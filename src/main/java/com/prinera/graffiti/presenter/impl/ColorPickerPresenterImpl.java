/*
 * Drives the color picker's custom swatch row and its preview. init stores the views and the
 * current color, loads the saved swatches and draws the row; after any change,
 * refreshCustomColorView rebuilds the row from customColors. isChecked sets what a swatch tap
 * does: when it is on, the tap overwrites that swatch with the current color and saves the list;
 * when it is off, the tap selects the swatch and sends its color to the preview and the view.
 * onPreviewClick toggles that mode, and changeColor keeps color current. The views start null, so
 * init must run before any refresh or shape call.
 */
package com.prinera.graffiti.presenter.impl;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinera.graffiti.R;
import com.prinera.graffiti.bean.ColorBg;
import com.prinera.graffiti.presenter.ColorPickerPresenter;
import com.prinera.graffiti.utils.Value;
import com.prinera.graffiti.view.ColorPickerView;
import com.prinono.xbase.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerPresenterImpl implements ColorPickerPresenter {
    private ColorPickerView colorPickerView;
    private LinearLayout parent;
    private LinearLayout previewLayout;
    private LinearLayout customColorLayout;
    private TextView preview;
    /**
     * Edit mode flag: when true, a swatch tap stores the current color instead of picking that
     * swatch's color.
     */
    private boolean isChecked = false;
    private int color;
    private List<ColorBg> customColors;

    public ColorPickerPresenterImpl(ColorPickerView view) {
        colorPickerView = view;
        colorPickerView.setPresenter(this);

    }

    @Override
    public void init(View parent, View previewLayout, View preview,
                     View customColorLayout, int currentColor) {
        this.parent = (LinearLayout) parent;
        this.previewLayout = (LinearLayout) previewLayout;
        this.customColorLayout = (LinearLayout) customColorLayout;
        this.preview = (TextView) preview;
        color = currentColor;

        customColors = new ArrayList<>();
        customColors.addAll(getCustomColorList());
        refreshCustomColorView();
    }

    @Override
    public void refreshCustomColorView() {
        // Clearing first makes each refresh rebuild the row from scratch instead of appending
        // duplicates.
        customColorLayout.removeAllViews();
        for (int i = 0; i < customColors.size(); i++) {
            ColorBg colorBg = customColors.get(i);
            // The item is inflated with a null parent, so its root layout params are not applied
            // until addView places it.
            LinearLayout customColorItemLayout = (LinearLayout) LayoutInflater.from(customColorLayout.getContext())
                    .inflate(R.layout.item_layout_custom_color, null);
            LinearLayout bgLayout = (LinearLayout) customColorItemLayout.findViewById(R.id.item_layout_custom_bg);
            TextView barView = (TextView) customColorItemLayout.findViewById(R.id.item_custom_color);

            // Outside edit mode each swatch gets its own item background; in edit mode the
            // layout's default background stays.
            if (!isChecked) {
                bgLayout.setBackground(ResourceUtil.getDrawables(colorBg.getItemBg()));
            }
            barView.setBackgroundColor(colorBg.getColor());
            // The lambda captures this swatch's ColorBg, so a tap acts on that entry of
            // customColors.
            bgLayout.setOnClickListener(v -> {
                if (isChecked) {
                    // Edit mode: overwrite the tapped swatch with the current color and save the
                    // whole list through Value.
                    colorBg.setColor(color);
                    Value.setCustomColorList(customColors);
                    colorPickerView.refreshCustomColor();
                } else {
                    // Pick mode: clear every selection so that only the tapped swatch ends up
                    // selected.
                    for (ColorBg cb : customColors) {
                        cb.setSelected(false);
                    }
                    colorBg.setSelected(true);
                    preview.setBackgroundColor(colorBg.getColor());
                    colorPickerView.refreshColor(colorBg.getColor());
                }
                // Redraws the row so that bars, backgrounds and selection match the change just
                // made.
                refreshCustomColorView();
            });
            customColorLayout.addView(customColorItemLayout);
        }
    }

    @Override
    public List<ColorBg> getCustomColorList() {
        // Each call points customColors at a new list filled from Value.getCustomColorList and
        // returns that same list.
        customColors = new ArrayList<>();
        customColors.addAll(Value.getCustomColorList());
        return customColors;
    }


    @Override
    public void changeColor(int color) {
        // Only stores the color; an edit-mode tap later writes this value into a swatch.
        this.color = color;
    }

    @Override
    public void onPreviewClick() {
        // Toggling also clears every selection; the row and the preview frame are then redrawn to
        // show the new mode.
        isChecked = !isChecked;
        for (ColorBg colorBg : customColors) {
            colorBg.setSelected(false);
        }
        refreshCustomColorView();
        setPreviewShape();

    }

    @Override
    public void setPreviewShape() {
        if (isChecked) {
            previewLayout.setBackgroundResource(R.drawable.shape_color_preview_bg_checked);
        } else {
            previewLayout.setBackgroundResource(R.drawable.shape_color_preview_bg);
        }
    }
}
