/*
 * Handles drag-to-reorder and swipe-to-remove through ItemTouchHelper and hands the actual data
 * changes to an ItemTouchMoveListener. Drags start on long press, and a row can move only over
 * rows of the same view type. While a row is picked up, paragraph and opus-set rows get a
 * highlight background, and paragraph rows also hide their add view. clearView restores the
 * background, rebinds the list and undoes the swipe fade.
 */
package com.prinera.ituyi.activity.editor;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.prinera.ituyi.R;
import com.prinera.ituyi.adapter.ArticleEditorAdapter;
import com.prinera.ituyi.adapter.OpusSetSortAdapter;
import com.prinera.ituyi.observer.ItemTouchMoveListener;

/**
 * 描述：多个拖动实现
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {
    /**
     * Receives the move and remove calls; its onItemMove result becomes this callback's move
     * result.
     */
    private ItemTouchMoveListener moveListener;

    public ItemTouchCallback(ItemTouchMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    /**
     * 是否处理滑动事件 以及拖拽和滑动的方向  如果是列表类型的RecyclerView的只存在 UP 和 DOWN，
     * 如果是网格类型则有 UP DOWN LEFT  RIGHT
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The same UP|DOWN value is passed as both the drag and the swipe flags, so swipes are
        // recognised only vertically.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlags, dragFlags);
    }

    /**
     * 当用户拖动时，会不断触发该回调方法，我们在此回调中实现列表元素的交换
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Rejecting mixed view types keeps a row from being dropped among rows of another kind.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // 交由监听处理交换
        return moveListener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    /**
     * 当用户左右滑动Item时触发删除操作
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The listener removes the row at the swiped holder's current adapter position.
        moveListener.onItemRemove(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state, drag or swipe, applies the highlight.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) { // 不等于闲置状态
            // 拖动时更换背景
            if (viewHolder instanceof ArticleEditorAdapter.ParagraphHolder) {
                ArticleEditorAdapter.ParagraphHolder holder = (ArticleEditorAdapter.ParagraphHolder) viewHolder;
                holder.add.setVisibility(View.INVISIBLE);
                holder.item.setBackgroundResource(R.drawable.shape_item_drop_state_bg);
            }

            if (viewHolder instanceof OpusSetSortAdapter.OpusSetHolder) {
                OpusSetSortAdapter.OpusSetHolder holder = (OpusSetSortAdapter.OpusSetHolder) viewHolder;
                holder.item.setBackgroundResource(R.drawable.shape_item_drop_state_bg);

            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * 完全拖动结束
     *
     * @param recyclerView Recy
     * @param viewHolder   Hold
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Restores the resting background and, for paragraph rows, shows the add view hidden in
        // onSelectedChanged again.
        if (viewHolder instanceof ArticleEditorAdapter.ParagraphHolder) {
            ArticleEditorAdapter.ParagraphHolder holder = (ArticleEditorAdapter.ParagraphHolder) viewHolder;
            holder.add.setVisibility(View.VISIBLE);
            holder.item.setBackgroundResource(R.drawable.shape_item_drop_state_bg1);
        }
        if (viewHolder instanceof OpusSetSortAdapter.OpusSetHolder) {
            OpusSetSortAdapter.OpusSetHolder holder = (OpusSetSortAdapter.OpusSetHolder) viewHolder;
            holder.item.setBackgroundResource(R.drawable.shape_item_drop_state_bg1);
        }
        // rows moved by notifyItemMoved keep the position of their last bind: bind them again
        recyclerView.post(() -> recyclerView.getAdapter().notifyDataSetChanged());
        // scale和alpha设置为1，避免在携带复用viewHolder突然变成了缩小的状态
        viewHolder.itemView.setAlpha(1f);
        viewHolder.itemView.setScaleX(1f);
        viewHolder.itemView.setScaleY(1f);
        super.clearView(recyclerView, viewHolder);
    }

    /**
     * 绘制渐变的效果
     */
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // The fade shrinks with horizontal travel: dX 540 on a 1080-wide row gives 1 − 0.5 =
            // 0.5, and at the full width the ratio reaches 0.
            float ratio = 1 - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(ratio);
            viewHolder.itemView.setScaleX(ratio);
            viewHolder.itemView.setScaleY(ratio);
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }
}
