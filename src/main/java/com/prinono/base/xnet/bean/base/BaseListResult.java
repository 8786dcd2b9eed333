package com.prinono.base.xnet.bean.base;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a list: rows, the number of pages and the number of rows in all.
 */
public class BaseListResult<T> implements Serializable {
    private List<T> rows;
    private int pages;
    private int total;

    public List<T> getRows() {
        return rows;
    }

    public int getPages() {
        return pages;
    }

    public int getTotal() {
        return total;
    }
}
