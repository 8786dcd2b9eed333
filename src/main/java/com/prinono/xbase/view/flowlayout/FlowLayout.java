/*
 * Arranges children in rows that wrap at the available width, honouring child margins. A single
 * routine, flow, walks the children both to compute the height during measure and to place them
 * during layout, so both passes agree on line breaks. It also records the widest line and whether
 * anything fell past the second line. With the limit on, those children are laid out at zero size
 * and add no height.
 */
package com.prinono.xbase.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, wrapping to a new line when a line is full. With the
 * limit on, only the first LIMIT_LINES lines are shown; isOverFlow tells whether there are more.
 */
public class FlowLayout extends ViewGroup {
    private static final int LIMIT_LINES = 2;
    private boolean limit;
    /**
     * Each flow pass sets it whether or not the limit is on, so it stays current after measure and
     * layout.
     */
    private boolean overFlow;
    /**
     * Right edge of the widest line, left padding included; used when the width is unconstrained.
     */
    private int usedWidth;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLimit(boolean limit) {
        if (this.limit != limit) {
            this.limit = limit;
            requestLayout();
        }
    }

    public boolean isLimit() {
        return limit;
    }

    public boolean isOverFlow() {
        return overFlow;
    }

    /**
     * Measures the children and, when layout is true, places them; returns the height used.
     */
    private int flow(int width, boolean layout) {
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0, line = 1;
        int right = width - getPaddingRight();
        overFlow = false;
        usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A child that doesn't fit starts a new line unless it is the first child of its line,
            // so a child wider than the layout gets a line of its own.
            if (x + w > right && x > getPaddingLeft()) {
                line++;
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            if (line > LIMIT_LINES) {
                overFlow = true;
            }
            if (limit && line > LIMIT_LINES) {
                if (layout) {
                    // Laying out to an empty rect hides children beyond the limit while keeping
                    // them as children, so lifting the limit needs only a new layout.
                    child.layout(0, 0, 0, 0);
                }
                continue;
            }
            if (layout) {
                int left = x + lp.leftMargin, top = y + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
            x += w;
            usedWidth = Math.max(usedWidth, x);
            lineHeight = Math.max(lineHeight, h);
        }
        // Hidden lines leave lineHeight at 0 and never move y, so they take no height.
        return y + lineHeight + getPaddingBottom();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // An unspecified width means no wrapping, and the measured width then becomes the
            // widest line plus right padding.
            width = Integer.MAX_VALUE;
        }
        int height = flow(width, false);
        setMeasuredDimension(width == Integer.MAX_VALUE
                        ? Math.max(usedWidth + getPaddingRight(), getSuggestedMinimumWidth()) : width,
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // The margin version makes each child's measure spec leave room for that child's margins.
        measureChildWithMargins(child, parentWidthMeasureSpec, 0, parentHeightMeasureSpec, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        flow(r - l, true);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
