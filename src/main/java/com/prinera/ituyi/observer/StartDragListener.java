/*
 * Passes the ViewHolder whose drag should start, the same argument that ItemTouchHelper.startDrag
 * takes.
 */
package com.prinera.ituyi.observer;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 开始拖动
 */
public interface StartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
