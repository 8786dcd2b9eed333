/*
 * Supplies the same fixed padding around every RecyclerView item, read once from a string-keyed
 * map when the decoration is built. RecyclerView asks getItemOffsets for each item and gets those
 * four values back unchanged.
 */
package com.prinono.xbase.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

/**
 * Item spacing in px, read from a map with the keys TOP_DECORATION, BOTTOM_DECORATION,
 * LEFT_DECORATION and RIGHT_DECORATION (a missing key means 0).
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int top, bottom, left, right;

    public SpacesItemDecoration(Map<String, Integer> spaces) {
        top = get(spaces, "TOP_DECORATION");
        bottom = get(spaces, "BOTTOM_DECORATION");
        left = get(spaces, "LEFT_DECORATION");
        right = get(spaces, "RIGHT_DECORATION");
    }

    /**
     * A null map also gives 0 for each side, so new SpacesItemDecoration(null) adds no spacing.
     */
    private static int get(Map<String, Integer> spaces, String key) {
        Integer value = spaces == null ? null : spaces.get(key);
        return value == null ? 0 : value;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Rect.set takes left, top, right, bottom in that order, unlike the order of the field
        // declaration.
        outRect.set(left, top, right, bottom);
    }
}
