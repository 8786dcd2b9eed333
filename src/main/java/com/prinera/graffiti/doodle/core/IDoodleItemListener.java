/*
 * Callback for item changes, told which property changed through one of four int constants.
 */
package com.prinera.graffiti.doodle.core;

/**
 * 项目属性变化的监听
 */
public interface IDoodleItemListener {

    int PROPERTY_SIZE = 1;
    int PROPERTY_SCALE = 2;
    int PROPERTY_LOCATION = 3;
    int PROPERTY_COLOR = 4;

    void onPropertyChanged(int property);
}
