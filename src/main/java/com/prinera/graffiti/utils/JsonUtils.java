/*
 * Saves doodle items as a JSON array in a file and loads such a file back into a DoodleView. save
 * opens a UTF-8 writer with a two-space indent and lets each item write its own object. read opens
 * a UTF-8 reader and, for each array element, readDoodleItem reads the leading pen and shape
 * names, chooses the item class, sets pen and shape, then lets the item read its remaining fields.
 * I/O errors are printed, not rethrown, so a failed read can leave the view holding the items
 * added before the failure.
 */
package com.prinera.graffiti.utils;

import android.util.JsonReader;
import android.util.JsonWriter;

import com.prinera.graffiti.doodle.DoodleBitmap;
import com.prinera.graffiti.doodle.DoodleBrush;
import com.prinera.graffiti.doodle.DoodlePath;
import com.prinera.graffiti.doodle.DoodlePen;
import com.prinera.graffiti.doodle.DoodleShape;
import com.prinera.graffiti.doodle.DoodleView;
import com.prinera.graffiti.doodle.core.IDoodleItem;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

/**
 * 转换Json工具类
 * <p>
 * 可将{@link DoodleView}中的项目保存为Json字符或读取Json字符加载为{@link DoodleView}中的项目
 * <p/>
 */
public class JsonUtils {

    /**
     * 保存项目到本地
     *
     * @param items     项目集合
     * @param absSaveTo 保存路径
     */
    public static void save(ArrayList<IDoodleItem> items, String absSaveTo) {
        JsonWriter writer = null;
        try {
            writer = new JsonWriter(new OutputStreamWriter(new FileOutputStream(absSaveTo), "UTF-8"));
            writer.setIndent("  ");//Pretty Print
            writerItemArray(writer, items);
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, so the file is released even when writing stops partway. The
            // writer is still null if the file could not be opened, and closeQuietly skips it.
            closeQuietly(writer);
        }
    }

    private static void writerItemArray(JsonWriter writer, ArrayList<IDoodleItem> items) throws IOException {
        writer.beginArray();
        for (IDoodleItem item : items) {
            item.writeJson(writer);
        }
        writer.endArray();
    }

    /**
     * 读取本地Json文件
     *
     * @param doodleView 当前画布
     * @param absReadTo  文件路径
     */
    public static void read(DoodleView doodleView, String absReadTo) {
        JsonReader reader = null;
        try {
            reader = new JsonReader(new InputStreamReader(new FileInputStream(absReadTo), "UTF-8"));
            readItemArray(doodleView, reader);
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(reader);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    private static void readItemArray(DoodleView doodleView, JsonReader reader) throws IOException {
        reader.beginArray();
        while (reader.hasNext()) {
            // Each item goes into the view as soon as it is parsed, not after the whole array is
            // read.
            doodleView.addItem(readDoodleItem(doodleView, reader));
        }
        reader.endArray();
    }

    //读取项目列表
    private static IDoodleItem readDoodleItem(DoodleView doodleView, JsonReader reader) throws IOException {
        reader.beginObject();
        // Names are read by position: each item object is expected to start with pen, then shape.
        // The item's readJson then consumes the remaining fields before endObject.
        String penName = reader.nextName().equals("pen") ? reader.nextString() : null;
        String shapeName = reader.nextName().equals("shape") ? reader.nextString() : null;
        IDoodleItem item;
        // A BITMAP pen takes precedence over the shape. Otherwise BRUSH_WRITE selects a brush item
        // and any other shape selects a path item.
        if (penName.equals("BITMAP")) {
            item = new DoodleBitmap(doodleView);
        } else if (shapeName.equals("BRUSH_WRITE")) {
            item = new DoodleBrush(doodleView);
        } else {
            item = new DoodlePath(doodleView);
        }
        item.setPen(DoodlePen.getPenType(penName));
        item.setShape(DoodleShape.getShapeType(shapeName));
        item.readJson(reader);
        reader.endObject();
        return item;
    }
}
