/*
 * Callback told the integer position of a clicked item.
 */
package com.prinono.xbase.biz;

public interface OnItemClickListener {
    void onItemClick(int pos);
}
