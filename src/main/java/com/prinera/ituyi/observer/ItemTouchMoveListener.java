/*
 * Moves pass source and target positions and removals pass one position; both return a boolean
 * result.
 */
package com.prinera.ituyi.observer;

/**
 * 列表拖动排序 (ItemTouchCallback)
 */
public interface ItemTouchMoveListener {

    boolean onItemMove(int fromPosition, int toPosition);

    boolean onItemRemove(int position);
}
