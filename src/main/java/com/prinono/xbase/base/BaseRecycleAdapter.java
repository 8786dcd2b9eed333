/*
 * Base RecyclerView adapter that holds a list of T and inflates the same getLayoutId() layout for
 * every view type. It passes binding to the subclass's typed onBindView. When attached to a
 * RecyclerView whose layout manager is a GridLayoutManager, it installs a span lookup that gives
 * position 0 two spans and every other position one. updateView replaces the list and clear
 * empties it in place; both refresh the whole list with notifyDataSetChanged. loadImage is a Glide
 * helper for item images.
 */
package com.prinono.xbase.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.prinono.xbase.biz.OnItemClickListener;
import com.prinono.xbase.utils.ObjectUtils;

import java.util.List;

/**
 * 公用RecyclerView Adapter
 */
public abstract class BaseRecycleAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter {
    /**
     * Shared with the caller, not copied; clear() empties the caller's list as well.
     */
    protected List<T> data;
    /**
     * Context given at construction; not read by the methods here, so it is left for subclasses.
     */
    protected Context ctx;
    protected OnItemClickListener onItemClickListener;

    public BaseRecycleAdapter(Context ctx) {
        this.ctx = ctx;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void updateView(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void clear() {
        if (ObjectUtils.isEmpty(data)) {
            return;
        }
        data.clear();
        notifyDataSetChanged();
    }


    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The unchecked cast holds only if onSetUpViewHolder returns a VH; data.get runs without a
        // null check, and is reached only while getItemCount is above 0.
        onBindView((VH) holder, data.get(position), position);
    }

    protected abstract void onBindView(VH holder, T o, int position);

    /**
     * 获取当前数据
     *
     * @param position 数据索引
     * @return 究竟是什么类型的数据，由高层那边决定。
     */
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as 0 items, so binding is never requested before updateView.
        return ObjectUtils.isEmpty(data) ? 0 : data.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // The view type is ignored, so every row uses the one layout; inflating with the parent
        // but attachToRoot false applies the parent's layout params without adding the view.
        return onSetUpViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(getLayoutId(), viewGroup, false));
    }

    protected abstract RecyclerView.ViewHolder onSetUpViewHolder(View itemView);


    protected abstract int getLayoutId();


    @Override
    public long getItemId(int position) {
        // Returns the row index, so ids move with the items.
        return position;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Checked only at attach time, so a layout manager set on the RecyclerView after the
        // adapter gets no span lookup from here.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(getSpanSizeLookup());
        }
    }

    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return initSpanSize(position);
            }
        };
    }

    /**
     * Override to change spans; with a span count of 2, position 0 fills a whole row and later
     * items sit two per row.
     */
    public int initSpanSize(int position) {
        if (position == 0) {
            return 2;
        }
        return 1;
    }

    public void loadImage(ImageView imageView, String imageUri, int error) {
        // Keeps the memory cache on, shows the error resource when the load fails, and lets Glide
        // choose the disk-cache policy.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(false)
                .error(error)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        // Glide.with on the view's context ties the request to that context's lifecycle; asBitmap
        // decodes the source as a single bitmap.
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(imageUri)
                .apply(options)
                .into(imageView);

    }

}
