/*
 * Generic RecyclerView adapter that inflates one fixed row layout, keeps items in a list and
 * leaves drawing to subclasses through render. Binding stores the row index as the view tag and
 * attaches a click handler that passes the view and index to an optional OnItemClickedListener.
 * The notify methods change the list first and then report the change, either as a full refresh or
 * as exact changed, inserted and removed ranges.
 */
package com.prinera.graffiti.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseRecycleAdapter<T> extends RecyclerView.Adapter<BaseRecycleAdapter.BaseViewHolder> {

    private int itemLayoutId;
    protected List<T> data = new ArrayList<>();
    private OnItemClickedListener onItemClickedListener;

    public BaseRecycleAdapter(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
    }

    public BaseRecycleAdapter(List<T> data, int itemLayoutId) {
        // The passed list is kept by reference, so later add and clear calls act on the caller's
        // list.
        this.data = data;
        this.itemLayoutId = itemLayoutId;
    }

    public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
        this.onItemClickedListener = onItemClickedListener;
    }

    @Override
    public  BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(itemLayoutId, viewGroup, false);
        return new BaseViewHolder(view);
    }

    public T getItem(int position) {
        // Out-of-range positions, negative or past the end, yield null instead of throwing.
        if (position < data.size() && position >= 0) {
            return data.get(position);
        }

        return null;
    }

    @Override
    public void onBindViewHolder( BaseViewHolder viewHolder, int i) {
        // The index is read back from the tag at click time, so a rebound holder reports its
        // newest position.
        viewHolder.itemView.setTag(i);
        viewHolder.itemView.setOnClickListener(view -> {
            int position = (Integer) view.getTag();
            if(onItemClickedListener != null) {
                onItemClickedListener.onItemClicked(viewHolder.itemView, position);
            }
        });
        render(viewHolder, data.get(i), i);
    }

    public abstract void render( BaseViewHolder viewHolder, T bean, int position);

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void notifyDataSetChanged(List<T> newList) {
        // Appends rather than replaces; notifyDataSetOverrideChanged swaps the contents instead.
        data.addAll(newList);
        notifyDataSetChanged();
    }

    public void notifyDataSetOverrideChanged(List<T> newList) {
        data.clear();
        data.addAll(newList);
        notifyDataSetChanged();
    }

    public void notifyDataSetOverrideAdded(List<T> newList) {
        int oldSize = data.size();
        data.clear();
        data.addAll(newList);
        // Rows both lists share are changed; the rest are reported removed or inserted.
        notifyItemRangeChanged(0, Math.min(oldSize, data.size()));
        // Example: 5 old rows and 3 new ones give changes at 0 to 2 and two removals from index 3;
        // 2 old and 6 new give changes at 0 and 1 and four insertions from index 2.
        if (oldSize > data.size()) {
            notifyItemRangeRemoved(data.size(), oldSize - data.size());
        } else {
            notifyItemRangeInserted(oldSize, data.size() - oldSize);
        }
    }

    public void notifyDataSetAdded(List<T> newList, int footerCount) {
        int oldSize = data.size();
        data.addAll(newList);
        // New rows are reported after footerCount extra positions, so 10 items and 1 footer put
        // the insertion at 11.
        notifyItemRangeInserted(oldSize + footerCount, newList.size());
    }

    public void performClick(View view, int i) {
        if(i >= 0 && i < getItemCount()) {
            if(onItemClickedListener != null) {
                onItemClickedListener.onItemClicked(view, i);
            }
        }
    }

    public void clear() {
        data.clear();

        notifyDataSetChanged();
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        private Map<Integer, View> views = new HashMap<>();
        public View itemView;
        public BaseViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        public View findViewById(int id) {
            View view = views.get(id);
            // Lookups are cached per id; a null result is stored but searched again next time,
            // because null is what triggers the search.
            if(null == view) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }
    }

    public interface OnItemClickedListener {
        public void onItemClicked(View view, int i);
    }
}
