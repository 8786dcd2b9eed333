/*
 * Places up to nine RoundView picture cells in a grid and leaves loading and tap handling to
 * subclasses through displayImage and onClickImage. setUrlList builds one child per URL, hides the
 * layout when there are none and requests layout. onMeasure and onLayout then derive cell size and
 * column count from the child count alone.
 */
package com.prinono.xbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of up to nine square pictures: one picture shows at two thirds of the width, four in
 * two columns, any other count in three columns. Subclasses load each picture and handle taps.
 */
public abstract class NineGridLayout extends ViewGroup {
    private static final int MAX_COUNT = 9;
    /**
     * Gap in pixels between cells, both across and down; 3 dp unless setSpacing changes it.
     */
    private float spacing;
    private List<String> urlList = new ArrayList<>();

    public NineGridLayout(Context context) {
        this(context, null);
    }

    public NineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = DensityUtil.dip2px(context, 3);
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
        requestLayout();
    }

    /**
     * Rebuilds the cells. The same list instance is handed back to onClickImage.
     */
    public void setUrlList(List<String> urlList) {
        this.urlList = urlList == null ? new ArrayList<>() : urlList;
        removeAllViews();
        // URLs past the ninth get no cell, but the whole list still reaches onClickImage.
        int count = Math.min(this.urlList.size(), MAX_COUNT);
        for (int i = 0; i < count; i++) {
            // position and url are captured per cell so each tap reports its own index and URL.
            final int position = i;
            final String url = this.urlList.get(i);
            RoundView imageView = new RoundView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(v -> onClickImage(position, url, this.urlList, (ImageView) v));
            addView(imageView);
            displayImage(position, imageView, url);
        }
        setVisibility(count == 0 ? GONE : VISIBLE);
        requestLayout();
    }

    private int columns() {
        int count = getChildCount();
        // Four pictures go in a 2x2 block; two, three and five to nine use three columns.
        return count == 1 ? 1 : count == 4 ? 2 : 3;
    }

    private int cellSize(int width) {
        if (getChildCount() == 1) {
            return width * 2 / 3;
        }
        // Cells keep the three-column size even with two columns, so four pictures fill about two
        // thirds of the width: width 300 with spacing 6 gives cells of 96.
        return (int) ((width - spacing * 2) / 3);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int cell = cellSize(width);
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Rows round up: seven cells in three columns make three rows.
        int rows = count == 0 ? 0 : (count + columns() - 1) / columns();
        int height = rows == 0 ? 0 : (int) (rows * cell + (rows - 1) * spacing);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        int columns = columns();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A cell's offset is its column or row index times cell plus spacing, so no spacing
            // follows the last cell.
            int left = (int) ((i % columns) * (cell + spacing));
            int top = (int) ((i / columns) * (cell + spacing));
            child.layout(left, top, left + cell, top + cell);
        }
    }

    protected abstract void displayImage(int position, RoundView imageView, String url);

    protected abstract void onClickImage(int position, String url, List<String> urlList, ImageView imageView);
}
