package com.prinera.graffiti.doodle.core;

/**
 * 画笔。toString() is the name kept in the item JSON.
 */
public interface IDoodlePen {

    IDoodlePen copy();
}
