/*
 * Stores drawing settings in shared preferences under fixed string keys and reads them back with
 * per-key defaults. The integer setters write plain ints, which are read through getValue with
 * defaults from getDefaultValue. The paint shape key holds either an int or Brush JSON. The custom
 * colour list is kept as a JSON array of ColorBg.
 */
package com.prinera.graffiti.utils;

import android.graphics.Color;

import com.prinera.graffiti.BaseApplication;
import com.prinera.graffiti.bean.Brush;
import com.prinera.graffiti.bean.ColorBg;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinono.xbase.utils.ObjectUtils;
import com.prinono.xbase.utils.SharedPreferencesUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class Value {

    /**
     * 画笔的形状
     *
     * @param shape 画笔的形状
     */
    public static void setPaintShape(int shape) {
        // setPaintShape(Brush) writes JSON under this same key, so each kind of write replaces the
        // other.
        SharedPreferencesUtils.setParam(BaseApplication.getInstance(), "key_paint_shape", shape);
    }

    public static void setPaintShape(Brush brush) {
        Gson gson = new Gson();
        String json = gson.toJson(brush);
        // Gson writes the Brush fields as a JSON string, which getPaintShape parses back.
        SharedPreferencesUtils.setParam(BaseApplication.getInstance(), "key_paint_shape", json);
    }

    public static Brush getPaintShape() {
        Gson gson = new Gson();
        String json;
        try {
            json = (String) SharedPreferencesUtils.getParam(BaseApplication.getInstance(), "key_paint_shape", "");
        } catch (ClassCastException e) {
            // An int stored by setPaintShape(int) is not a Brush JSON string; treat it as missing.
            json = "";
        }
        // Gson gives null for an empty string, and that null is replaced by a default Brush below.
        Brush brush = gson.fromJson(json, Brush.class);
        if (ObjectUtils.isNull(brush)) {
            return new Brush();
        }
        return brush;
    }

    /**
     * 画笔的间距
     *
     * @param gap 画笔的间距
     */
    public static void setPaintProgress(int gap) {
        SharedPreferencesUtils.setParam(BaseApplication.getInstance(), "key_paint_progress", gap);
    }

    public static int getPaintProgress() {
        return getValue("key_paint_progress");
    }

    public static float getPaintIntervalRatio() {
        // Maps the stored gap to a ratio: the default 2 gives 2/55 + 0.1, about 0.136, and 55
        // gives 1.1.
        return (float) (getValue("key_paint_progress") / 55D) + 0.1f;
    }

    /**
     * 画笔的尺寸
     *
     * @param size 画笔的尺寸
     */
    public static void setPaintSize(int size) {
        SharedPreferencesUtils.setParam(BaseApplication.getInstance(), "key_paint_size", size);
    }

    /**
     * 画笔的颜色
     *
     * @param color 画笔的颜色
     */
    public static void setPaintColor(int color) {
        SharedPreferencesUtils.setParam(BaseApplication.getInstance(), "key_paint_color", color);
    }

    /**
     * 画笔的透明度
     *
     * @param alpha 透明度
     */
    public static void setPaintAlpha(int alpha) {
        SharedPreferencesUtils.setParam(BaseApplication.getInstance(), "key_paint_alpha", alpha);
    }

    /**
     * 橡皮大小
     *
     * @param size 橡皮大小
     */
    public static void setEraserSize(int size) {
        SharedPreferencesUtils.setParam(BaseApplication.getInstance(), "key_eraser_size", size);
    }

    /**
     * 橡皮形状
     *
     * @param shape 橡皮形状
     */
    public static void setEraserShape(int shape) {
        SharedPreferencesUtils.setParam(BaseApplication.getInstance(), "key_eraser_shape", shape);
    }

    public static int getValue(String key) {
        // When nothing is stored, the default comes from getDefaultValue, so an unlisted key
        // returns -1. The cast expects the stored value to be an int.
        return (int) SharedPreferencesUtils.getParam(BaseApplication.getInstance(), key, getDefaultValue(key));
    }

    /**
     * 保存自定义颜色
     *
     * @param colorBgList 颜色列表需要保存或修改的颜色
     */
    public static void setCustomColorList(List<ColorBg> colorBgList) {
        Gson gson = new Gson();
        String json = gson.toJson(colorBgList);
        SharedPreferencesUtils.setParam(BaseApplication.getInstance(), "key_color_list", json);
    }

    /**
     * 获取用户自定义颜色
     *
     * @return 用户保存的颜色列表
     */
    public static List<ColorBg> getCustomColorList() {
        List<ColorBg> colorBgList = new ArrayList<>();
        // The empty default parses to null in Gson, which falls into the empty-list branch below.
        String json = (String) SharedPreferencesUtils.getParam(BaseApplication.getInstance(), "key_color_list", "");
        Type type = new TypeToken<List<ColorBg>>() {
        }.getType();
        Gson gson = new Gson();
        List<ColorBg> colorBgs = gson.fromJson(json, type);
        // With nothing stored or an empty array, five unselected white entries are built and saved
        // back, so later reads find them.
        if (ObjectUtils.isEmpty(colorBgs)) {
            colorBgList.clear();
            for (int i = 0; i < 5; i++) {
                ColorBg bg = new ColorBg();
                bg.setColor(Color.parseColor("#FFFFFF"));
                bg.setSelected(false);
                colorBgList.add(bg);
            }
            setCustomColorList(colorBgList);
        } else {
            colorBgList.addAll(colorBgs);
            // Every loaded colour is returned unselected. The stored JSON is not rewritten here
            // and keeps whatever flags were saved.
            for (ColorBg bg : colorBgList) {
                bg.setSelected(false);
            }
        }
        return colorBgList;
    }

    /**
     * Defaults for keys read through getValue. Any key not listed here yields -1.
     */
    private static int getDefaultValue(String key) {

        int value = -1;

        switch (key) {
            case "key_paint_shape":
                value = 0;
                break;
            case "key_paint_progress":
                value = 2;
                break;
            case "key_paint_size":
                value = 30;
                break;
            case "key_paint_color":
                value = Color.parseColor("#000000");
                break;
            case "key_paint_alpha":
                value = 100;
                break;
            case "key_eraser_size":
                value = 30;
                break;
            case "key_eraser_shape":
                value = 2;
                break;
        }
        return value;
    }

}
