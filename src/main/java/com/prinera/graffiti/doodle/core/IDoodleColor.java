/*
 * Colour of pens and items; each implementation supplies its own copy.
 */
package com.prinera.graffiti.doodle.core;

/**
 * 画笔颜色
 */
public interface IDoodleColor {

    IDoodleColor copy();
}
