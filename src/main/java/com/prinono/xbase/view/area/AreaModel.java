package com.prinono.xbase.view.area;

import java.util.List;

/**
 * The area file: {"data": [province, ...]}.
 */
public class AreaModel {
    private List<AreaData> data;

    public List<AreaData> getData() {
        return data;
    }
}
