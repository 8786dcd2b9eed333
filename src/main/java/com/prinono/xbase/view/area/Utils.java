package com.prinono.xbase.view.area;

import android.content.Context;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Reads the provinces and their cities from assets/area.json.
 */
public class Utils {
    private static final String AREA_FILE = "area.json";

    /**
     * The area file parsed into the given class (AreaModel); null when it can't be read.
     */
    public static <T> T readAreaJson(Context context, Class<T> clazz) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(AREA_FILE), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
