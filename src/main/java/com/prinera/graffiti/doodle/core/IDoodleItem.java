package com.prinera.graffiti.doodle.core;

import android.graphics.Canvas;
import android.util.JsonReader;
import android.util.JsonWriter;

import java.io.IOException;

/**
 * 画布上的一个项目（笔画、贴图……）
 */
public interface IDoodleItem {

    IDoodlePen getPen();

    void setPen(IDoodlePen pen);

    IDoodleShape getShape();

    void setShape(IDoodleShape shape);

    float getSize();

    IDoodleColor getDoodleColor();

    /**
     * Draws the item in background-bitmap coordinates.
     */
    void draw(Canvas canvas);

    /**
     * Writes the item as one JSON object whose first names are "pen" and "shape".
     */
    void writeJson(JsonWriter jsonWriter) throws IOException;

    /**
     * Reads the fields after "pen" and "shape", up to the end of the object (not consumed).
     */
    void readJson(JsonReader jsonReader) throws IOException;
}
