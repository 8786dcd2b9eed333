/*
 * Holds a float x and y pair as a Serializable value. convertSerialPointF copies both coordinates
 * out of an android PointF.
 */
package com.prinera.graffiti.serializable;

import android.graphics.PointF;

import java.io.Serializable;

/**
 * 可序列化的数据类-坐标点
 *
 */

public class SerialPointF implements Serializable {

    public float x, y;

    public SerialPointF() {
    }

    public SerialPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static SerialPointF convertSerialPointF(PointF pointF) {
        return new SerialPointF(pointF.x, pointF.y);
    }
}
