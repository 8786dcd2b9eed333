package com.prinono.xbase.view.area;

import java.util.ArrayList;

/**
 * A province and the names of its cities: {"name": "...", "cities": ["...", ...]}.
 */
public class AreaData {
    private String name;
    private ArrayList<String> cities;

    public String getName() {
        return name;
    }

    public ArrayList<String> getCities() {
        return cities;
    }
}
