package com.prinera.graffiti.bean;

import com.prinera.graffiti.R;
import com.prinera.graffiti.doodle.DoodleShape;

import java.io.Serializable;

/**
 * 画笔：形状画笔（type "shape"，画 shape）或图片笔刷（type "image"，用 image 图片）
 * <p>
 * Kept as JSON (Gson) in the preferences. Until one is picked, the pen is the hand-written round one.
 */
public class Brush implements Serializable {

    private int image = R.mipmap.paint_shape_circle2;
    private String type = "shape";
    private DoodleShape shape = DoodleShape.HAND_WRITE;

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public DoodleShape getShape() {
        return shape;
    }

    public void setShape(DoodleShape shape) {
        this.shape = shape;
    }
}
