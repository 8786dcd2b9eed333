/*
 * Shows a window of visibleItems rows around currentItem. The window is rebuilt from the adapter
 * whenever the current item, the window size or the adapter changes, and blank rows fill the
 * places before the first item and after the last. The wheel takes every touch from its children.
 * A vertical drag is summed and moves the current item by one for each whole row height crossed,
 * and a tap with no move jumps to the tapped row. Each change goes through setCurrentItem, which
 * clamps the index, rebuilds and then notifies the changing listeners; the scrolling listeners
 * hear when a drag starts and ends.
 */
package com.prinono.xbase.view.wheelpickerview.wheelview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.prinono.xbase.view.wheelpickerview.wheelview.adapter.AbstractWheelTextAdapter1;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker wheel: shows the visible items around the current one (the current one in the
 * middle, between two lines). Dragging up or down by one item height moves the current item by
 * one; every change is reported to the changing listeners, and the drag itself to the scrolling
 * listeners.
 */
public class WheelView extends LinearLayout {
    private AbstractWheelTextAdapter1 adapter;
    /**
     * Row count of the window. The middle row is index visibleItems / 2, so an even count such as
     * 4 puts the current item in row 2, just below the centre.
     */
    private int visibleItems = 5;
    private int currentItem = 0;
    /**
     * Both listener lists are copied before being walked, so a listener may add listeners during
     * its own callback.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    /**
     * Adapter item views taken off the wheel and handed back to the adapter as cachedView in the
     * next rebuild; blank rows are never kept here.
     */
    private final List<View> recycled = new ArrayList<>();
    private final Paint linePaint = new Paint();
    private float lastY;
    /**
     * Drag distance not yet turned into whole rows; positive values mean downward.
     */
    private float dragged;
    private boolean scrolling;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setWillNotDraw(false);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(2);
    }

    public void setVisibleItems(int count) {
        // A count below 1 becomes 1.
        visibleItems = Math.max(1, count);
        rebuild();
    }

    public void setViewAdapter(AbstractWheelTextAdapter1 adapter) {
        this.adapter = adapter;
        recycled.clear();
        removeAllViews();
        // The current item is pulled into the new adapter's range without telling the listeners;
        // an empty adapter leaves it at 0.
        if (currentItem >= adapter.getItemsCount()) {
            currentItem = Math.max(0, adapter.getItemsCount() - 1);
        }
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        // Out-of-range requests are clamped, so 12 with 10 items becomes 9, and an unchanged index
        // sends nothing.
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        rebuild();
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, currentItem);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /** Lays out the items from currentItem - visibleItems/2 on; places off the ends stay blank. */
    private void rebuild() {
        if (adapter == null) {
            return;
        }
        // Only untagged children came from the adapter, so only they go back into the pool; the
        // tagged blanks are dropped.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag() == null) {
                recycled.add(child);
            }
        }
        removeAllViews();
        // Example: 5 rows with currentItem 0 give first = -2, so rows -2 and -1 are blank and
        // items 0 to 2 follow.
        int first = currentItem - visibleItems / 2;
        for (int i = first; i < first + visibleItems; i++) {
            View cached = recycled.isEmpty() ? null : recycled.remove(0);
            View item = adapter.getItem(i, cached, this);
            // The adapter returns null outside its range. The unused cached view goes back to the
            // pool, and a tagged blank takes the row.
            if (item == null) {
                if (cached != null) {
                    recycled.add(cached);
                }
                item = new View(getContext());
                item.setTag("blank");
            }
            // Zero height with weight 1 gives every row an equal share of the wheel's height.
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an exact height, the wheel sizes itself to visibleItems times its tallest
        // adapter row and ignores blanks, so a tallest row of 48 px with 5 rows asks for exactly
        // 240 px. With no adapter rows it falls back to 40 dp per row.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int itemHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getTag() == null) {
                    child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    itemHeight = Math.max(itemHeight, child.getMeasuredHeight());
                }
            }
            if (itemHeight == 0) {
                itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * visibleItems, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private float itemHeight() {
        // At least 1, so the drag and tap arithmetic never divides by zero before layout.
        return Math.max(1f, getHeight() / (float) visibleItems);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The lines are drawn after the children so they sit on top, bounding the middle row. With
        // 240 px and 5 rows they fall at 96 and 144.
        float top = itemHeight() * (visibleItems / 2);
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight(), getWidth(), top + itemHeight(), linePaint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Every touch is taken from the children, so the rows never see clicks.
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null) {
            // Returning false leaves the gesture to others while the wheel is disabled or has no
            // adapter.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // The first move of a gesture, however small, counts as the start of a drag, so
                // such a gesture is not treated as a tap when the finger lifts.
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                        listener.onScrollingStarted(this);
                    }
                }
                dragged += event.getY() - lastY;
                lastY = event.getY();
                // The cast truncates toward zero and the remainder stays in dragged, so slow moves
                // add up. With 48 px rows, dragging down 100 px gives 2 steps, leaves 4 px and
                // moves the current item back by 2, which shows earlier items.
                int steps = (int) (dragged / itemHeight());
                if (steps != 0) {
                    dragged -= steps * itemHeight();
                    setCurrentItem(currentItem - steps);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                        listener.onScrollingFinished(this);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // a tap on an item above or below the middle moves to it
                    int row = (int) (event.getY() / itemHeight());
                    // Example: with 48 px rows, a tap at y 200 gives row 4, so with 5 rows the
                    // item moves by 4 - 2 = +2.
                    setCurrentItem(currentItem + row - visibleItems / 2);
                }
                break;
        }
        return true;
    }
}
