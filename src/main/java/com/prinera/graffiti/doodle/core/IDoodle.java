package com.prinera.graffiti.doodle.core;

import android.graphics.Bitmap;

/**
 * 涂鸦画布
 * <p>
 * Items are kept in background-bitmap coordinates: (0,0) is the top left of the background and
 * one unit is one of its pixels, whatever the zoom.
 */
public interface IDoodle {

    IDoodlePen getPen();

    void setPen(IDoodlePen pen);

    IDoodleShape getShape();

    void setShape(IDoodleShape shape);

    /**
     * 画笔大小，单位为背景图的像素
     */
    float getSize();

    void setSize(float size);

    IDoodleColor getDoodleColor();

    void setColor(IDoodleColor color);

    /**
     * The Brush bean (JSON) that picture brushes are made from, kept with each brush stroke.
     */
    String getBrushJson();

    void setBrushJson(String brushJson);

    /**
     * The background the items are drawn on.
     */
    Bitmap getBitmap();

    /**
     * Renders the background and the items and hands the picture to the listener's onSaved.
     *
     * @param type     "temp" keeps the items under the temp folder, other types under the gallery folder
     * @param fileName when not empty, the items (JSON) and the background are kept under this name
     */
    void save(String type, String fileName);

    /**
     * 清除所有项目
     */
    void clear();

    void refresh();

    /**
     * 撤销最后一个项目
     *
     * @return false when there is nothing to undo
     */
    boolean undo();

    /**
     * 恢复 step 个撤销的项目
     *
     * @return false when there is nothing to redo
     */
    boolean redo(int step);

    void addItem(IDoodleItem item);

    void removeItem(IDoodleItem item);

    /**
     * 把项目移到最底层
     */
    void bottomItem(IDoodleItem item);

    void setSelectedItem(IDoodleSelectableItem item);

    /**
     * 是否允许在背景图以外绘制
     */
    boolean isDrawableOutside();

    void setIsDrawableOutside(boolean isDrawableOutside);

    void setDoodleMinScale(float minScale);

    void setDoodleMaxScale(float maxScale);

    void setZoomerScale(float scale);
}
