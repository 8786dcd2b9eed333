// Stands in for XRecyclerView (com.jcodecraeer:xrecyclerview, not served here). The adapter given to
// setAdapter is wrapped: row 0 is always the refresh header (0 px tall when idle, even with
// pull-refresh off), then the addHeaderView views, then the adapter's items, then a load-more footer
// while loading-more is enabled. The adapter's change notifications are passed on at the same
// positions, unshifted, so the adapters add 1 themselves (notifyItemChanged(pos + 1), drag moves).
// Pulling down at the top past 50dp calls onRefresh(); reaching the last item when scrolling stops
// calls onLoadMore() once until loadMoreComplete().
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int TYPE_HEADER_FIRST = 10002;

    private final List<View> headerViews = new ArrayList<>();
    private final TextView refreshHeader;
    private final TextView footerView;
    private final int refreshHeight;
    private final AdapterDataObserver dataObserver = new DataObserver();

    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingData;
    private float lastY = -1;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeight = (int) (50 * getResources().getDisplayMetrics().density);
        refreshHeader = makeRow(context, "下拉刷新");
        footerView = makeRow(context, "正在加载...");
    }

    private static TextView makeRow(Context context, String text) {
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER);
        row.setTextColor(0xff666666);
        row.setText(text);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return row;
    }

    private static void setRowHeight(View row, int height) {
        ViewGroup.LayoutParams lp = row.getLayoutParams();
        if (lp.height != height) {
            lp.height = height;
            row.setLayoutParams(lp);
        }
    }

    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        if (loadingMoreEnabled == enabled) {
            return;
        }
        loadingMoreEnabled = enabled;
        if (!enabled) {
            loadMoreComplete();
        }
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void refreshComplete() {
        refreshing = false;
        refreshHeader.setText("下拉刷新");
        setRowHeight(refreshHeader, 0);
    }

    public void loadMoreComplete() {
        loadingData = false;
        setRowHeight(footerView, 0);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            wrapAdapter.inner.unregisterAdapterDataObserver(dataObserver);
        }
        if (adapter == null) {
            wrapAdapter = null;
            super.setAdapter(null);
            return;
        }
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
        adapter.registerAdapterDataObserver(dataObserver);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled
                || loadingData || refreshing || wrapAdapter == null
                || wrapAdapter.inner.getItemCount() == 0) {
            return;
        }
        int lastItem = wrapAdapter.contentStart() + wrapAdapter.inner.getItemCount() - 1;
        if (lastVisiblePosition() >= lastItem) {
            loadingData = true;
            setRowHeight(footerView, ViewGroup.LayoutParams.WRAP_CONTENT);
            loadingListener.onLoadMore();
        }
    }

    private int lastVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            int last = NO_POSITION;
            for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
            return last;
        }
        return NO_POSITION;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) {
            lastY = e.getY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - lastY;
                lastY = e.getY();
                if (pullRefreshEnabled && !refreshing && isOnTop()) {
                    int height = refreshHeader.getLayoutParams().height;
                    if (dy > 0 || height > 0) {
                        height = Math.max(0, height + (int) (dy / 2));
                        setRowHeight(refreshHeader, height);
                        refreshHeader.setText(height > refreshHeight ? "释放立即刷新" : "下拉刷新");
                        if (height > 0) {
                            return false;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (pullRefreshEnabled && !refreshing) {
                    if (refreshHeader.getLayoutParams().height > refreshHeight) {
                        refreshing = true;
                        refreshHeader.setText("正在刷新...");
                        setRowHeight(refreshHeader, refreshHeight);
                        if (loadingListener != null) {
                            loadingListener.onRefresh();
                        }
                    } else {
                        setRowHeight(refreshHeader, 0);
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    /**
     * The refresh header row is laid out at the top, so the list is scrolled to its start.
     */
    private boolean isOnTop() {
        return refreshHeader.getParent() == this && refreshHeader.getTop() >= 0;
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static class RowHolder extends ViewHolder {
        RowHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Passes the inner adapter's notifications on at the same positions.
     */
    private class DataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            if (wrapAdapter != null) {
                wrapAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (wrapAdapter != null) {
                wrapAdapter.notifyItemRangeChanged(positionStart, itemCount);
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            if (wrapAdapter != null) {
                wrapAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            if (wrapAdapter != null) {
                wrapAdapter.notifyItemRangeInserted(positionStart, itemCount);
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (wrapAdapter != null) {
                wrapAdapter.notifyItemRangeRemoved(positionStart, itemCount);
            }
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            if (wrapAdapter != null) {
                wrapAdapter.notifyItemMoved(fromPosition, toPosition);
            }
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter<ViewHolder> inner;

        @SuppressWarnings("unchecked")
        WrapAdapter(Adapter adapter) {
            inner = (Adapter<ViewHolder>) adapter;
        }

        private int contentStart() {
            return 1 + headerViews.size();
        }

        private boolean isContent(int position) {
            int i = position - contentStart();
            return i >= 0 && i < inner.getItemCount();
        }

        private boolean isOwnType(int viewType) {
            return viewType == TYPE_REFRESH_HEADER || viewType == TYPE_FOOTER
                    || (viewType >= TYPE_HEADER_FIRST && viewType < TYPE_HEADER_FIRST + headerViews.size());
        }

        @Override
        public int getItemCount() {
            return contentStart() + inner.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < contentStart()) {
                return TYPE_HEADER_FIRST + position - 1;
            }
            if (isContent(position)) {
                int type = inner.getItemViewType(position - contentStart());
                if (isOwnType(type)) {
                    throw new IllegalStateException("XRecyclerView reserves view type " + type);
                }
                return type;
            }
            return TYPE_FOOTER;
        }

        @Override
        public long getItemId(int position) {
            if (isContent(position) && inner.hasStableIds()) {
                return inner.getItemId(position - contentStart());
            }
            return NO_ID;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new RowHolder(detached(refreshHeader));
            }
            if (viewType == TYPE_FOOTER) {
                return new RowHolder(detached(footerView));
            }
            if (isOwnType(viewType)) {
                return new RowHolder(detached(headerViews.get(viewType - TYPE_HEADER_FIRST)));
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        /**
         * A row view is single; if the list still shows it, a second holder gets an empty row.
         */
        private View detached(View view) {
            if (view.getParent() == XRecyclerView.this) {
                View empty = new View(view.getContext());
                empty.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
                return empty;
            }
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (isContent(position)) {
                inner.onBindViewHolder(holder, position - contentStart());
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (isContent(position)) {
                inner.onBindViewHolder(holder, position - contentStart(), payloads);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            LayoutManager lm = recyclerView.getLayoutManager();
            if (lm instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) lm;
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return isContent(position) ? 1 : grid.getSpanCount();
                    }
                });
            }
            // The inner adapter may put its own span lookup in place of this one.
            inner.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            inner.onDetachedFromRecyclerView(recyclerView);
        }

        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            if (isOwnType(holder.getItemViewType())) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams
                        && !((StaggeredGridLayoutManager.LayoutParams) lp).isFullSpan()) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                    holder.itemView.setLayoutParams(lp);
                }
            } else {
                inner.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            if (!isOwnType(holder.getItemViewType())) {
                inner.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (!isOwnType(holder.getItemViewType())) {
                inner.onViewRecycled(holder);
            }
        }

        @Override
        public boolean onFailedToRecycleView(@NonNull ViewHolder holder) {
            if (!isOwnType(holder.getItemViewType())) {
                return inner.onFailedToRecycleView(holder);
            }
            return false;
        }
    }
}
