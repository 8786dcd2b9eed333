package com.prinera.graffiti.doodle.core;

/**
 * 画笔形状。toString() is the name kept in the item JSON.
 */
public interface IDoodleShape {

    IDoodleShape copy();
}
