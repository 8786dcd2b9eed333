package com.prinera.graffiti.doodle;

import com.prinera.graffiti.doodle.core.IDoodlePen;

/**
 * 画笔
 */
public enum DoodlePen implements IDoodlePen {

    BRUSH, // 画笔
    ERASER, // 橡皮擦，擦去笔画露出背景
    TEXT, // 文字
    BITMAP, // 贴图
    COPY, // 仿制
    MOSAIC; // 马赛克

    /**
     * @param name the name kept in the item JSON; unknown names give BRUSH
     */
    public static IDoodlePen getPenType(String name) {
        for (DoodlePen pen : values()) {
            if (pen.name().equals(name)) {
                return pen;
            }
        }
        return BRUSH;
    }

    @Override
    public IDoodlePen copy() {
        return this;
    }
}
