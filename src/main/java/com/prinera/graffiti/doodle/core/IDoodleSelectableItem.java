package com.prinera.graffiti.doodle.core;

import android.graphics.Canvas;
import android.graphics.PointF;

/**
 * 可选择的项目：在编辑模式下可被选中、移动和缩放
 */
public interface IDoodleSelectableItem extends IDoodleItem {

    PointF getLocation();

    void setLocation(float x, float y);

    float getScale();

    void setScale(float scale);

    /**
     * Whether the point (background-bitmap coordinates) is on the item.
     */
    boolean contains(float x, float y);

    /**
     * Draws the frame that marks the item as selected.
     */
    void drawSelection(Canvas canvas);

    void addItemListener(IDoodleItemListener listener);

    void removeItemListener(IDoodleItemListener listener);
}
