/*
 * Callback told the integer position of a long-pressed item.
 */
package com.prinono.xbase.biz;

public interface OnItemLongClickListener {
    void onItemLongClick(int pos);
}
