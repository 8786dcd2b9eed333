/*
 * Base adapter for ListView-style widgets that holds a list of T and reuses each row by keeping
 * its holder in the row view's tag. getView inflates getLayoutId() only when no recycled view is
 * passed and asks the subclass for a holder. It then calls onBindViewHolder with the item and
 * position on every call. Each holder's root view forwards clicks to onItemClick with the holder's
 * own position field, ignoring clicks that SysUtils.isFastClick rejects. Nothing here writes that
 * field, so the subclass sets it.
 */
package com.prinono.xbase.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.prinono.xbase.biz.OnItemClickListener;
import com.prinono.xbase.biz.OnItemLongClickListener;
import com.prinono.xbase.utils.ObjectUtils;
import com.prinono.xbase.utils.SysUtils;

import java.util.List;

/**
 * 公用ListView Adapter
 */
public abstract class BaseListAdapter<T, VH extends BaseListAdapter.BaseListViewHolder> extends BaseAdapter {
    protected List<T> data;
    protected OnItemClickListener onItemClickListener;
    protected OnItemLongClickListener onItemLongClickListener;

    /**
     * Empties the list in place, so the list object last passed to updateView is emptied too; a
     * null or empty list returns without a refresh.
     */
    public void clear() {
        if (ObjectUtils.isEmpty(data)) {
            return;
        }
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list reference as-is, so later outside edits show up on the next refresh;
     * passing null makes getCount report 0.
     */
    public void updateView(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }


    @Override
    public int getCount() {
        return ObjectUtils.isEmpty(data) ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Has no null or range check and relies on the widget asking only for positions below
        // getCount.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index, so an item's id changes whenever items before it are added or
        // removed.
        return position;
    }

    /**
     * Declared as an inner class so the click lambda can reach the adapter's onItemClick.
     */
    public abstract class BaseListViewHolder {
        public int position;

        public BaseListViewHolder(View view) {
            view.setOnClickListener(v -> {
                if (SysUtils.isFastClick()) {
                    return;
                }
                onItemClick(position);
            });
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseListViewHolder mVH;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
            mVH = onCreateViewHolder(convertView);
            convertView.setTag(mVH);
        } else {
            // A recycled row already carries the holder set with setTag when it was first
            // inflated.
            mVH = (BaseListViewHolder) convertView.getTag();
        }
        // These unchecked casts hold only if onCreateViewHolder returns a VH and the list holds T.
        onBindViewHolder((VH) mVH, (T) getItem(position), position);
        return convertView;
    }

    /**
     * Does nothing by default; subclasses override it to react to row clicks.
     */
    public void onItemClick(int position) {

    }

    public abstract int getLayoutId();


    public abstract BaseListAdapter<T, VH>.BaseListViewHolder onCreateViewHolder(View itemView);


    public abstract void onBindViewHolder(VH holder, T item, int position);
}
