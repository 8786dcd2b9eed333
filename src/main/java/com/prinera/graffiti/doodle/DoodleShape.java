package com.prinera.graffiti.doodle;

import com.prinera.graffiti.doodle.core.IDoodleShape;

/**
 * 画笔形状
 */
public enum DoodleShape implements IDoodleShape {

    HAND_WRITE, // 手绘
    ARROW, // 箭头
    LINE, // 直线
    HOLLOW_CIRCLE, // 空心圆
    FILL_CIRCLE, // 实心圆
    HOLLOW_RECT, // 空心矩形
    FILL_RECT, // 实心矩形
    BRUSH_WRITE; // 图片笔刷（DoodleBrush）

    /**
     * @param name the name kept in the item JSON; unknown names give HAND_WRITE
     */
    public static IDoodleShape getShapeType(String name) {
        for (DoodleShape shape : values()) {
            if (shape.name().equals(name)) {
                return shape;
            }
        }
        return HAND_WRITE;
    }

    @Override
    public IDoodleShape copy() {
        return this;
    }
}
