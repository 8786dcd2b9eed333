/*
 * Shows work collections as a RecyclerView with three kinds of row, chosen by each OpusSet's type.
 * Type 0 is a collection row with an image, name, work count and ellipsis; type 1 is a header with
 * create and sort buttons; type 2 is a tips row. Clicks go to an IOpusSetObserver, and the two
 * header buttons share one listener that dispatches by view id. As an ItemTouchMoveListener, the
 * adapter swaps entries during a drag, treating each adapter row as its data index plus one, and
 * declines swipe removal. refreshView replaces the list and redraws every row.
 */
package com.prinera.ituyi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.prinera.ituyi.R;
import com.prinera.ituyi.observer.IOpusSetObserver;
import com.prinera.ituyi.observer.ItemTouchMoveListener;
import com.prinera.ituyi.observer.StartDragListener;
import com.prinono.base.xnet.bean.OpusSet;
import com.prinono.xbase.biz.PerfectClickListener;
import com.prinono.xbase.utils.ObjectUtils;
import com.prinono.xbase.view.RoundView;

import java.util.Collections;
import java.util.List;

public class OpusSetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchMoveListener {
    private List<OpusSet> data;
    private IOpusSetObserver observer;
    private StartDragListener dragListener;

    public void setStartDragListener(StartDragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void refreshView(List<OpusSet> data) {
        // Keeps a reference to the caller's list rather than a copy, so changes the caller later
        // makes to that list appear on the next redraw.
        this.data = data;
        notifyDataSetChanged();
    }

    public void resetData(List<OpusSet> data) {
        if (ObjectUtils.isEmpty(data))
            return;
        data.clear();
        notifyDataSetChanged();
    }

    public void setObserver(IOpusSetObserver observer) {
        this.observer = observer;
    }

    @Override
    public int getItemCount() {
        // Returns 0 when ObjectUtils.isEmpty reports the list as empty, so no rows are requested
        // before refreshView has supplied data.
        return ObjectUtils.isEmpty(data) ? 0 : data.size();
    }

    public OpusSet getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        OpusSet opusSet = getItem(position);
        // The bean's type is used directly as the view type, so it has to be 0, 1 or 2 to match a
        // case in onCreateViewHolder.
        int type = opusSet.getType();
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type inflates its own layout and creates its own holder class.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_adapter_opus_set, parent, false);
            return new OpusSetHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_adapter_opus_set_header, parent, false);
            return new Header(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_adapter_opus_set_tips, parent, false);
            return new TipsHolder(view);
        } else {
            return null;
        }
    }

    /**
     * One listener serves both header buttons and tells them apart by view id. The observer is
     * checked in each case because setObserver can be called after the header is created.
     */
    private PerfectClickListener listener = new PerfectClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.item_opus_set_builder:
                    if (observer != null)
                        observer.onBuilder();
                    break;
                case R.id.item_opus_set_sort:
                    if (observer != null)
                        observer.onSort();
                    break;
            }
        }
    };

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        OpusSet bean = getItem(position);
        // Header and tips rows only need their position stored; all content binding applies to
        // collection rows.
        if (h instanceof Header) {
            ((Header) h).position = position;
        } else if (h instanceof TipsHolder) {
            ((TipsHolder) h).position = position;
        } else if (h instanceof OpusSetHolder) {
            OpusSetHolder holder = (OpusSetHolder) h;
            holder.position = position;
            loadImage(holder.image, bean.getImg(), R.mipmap.image_opus_set);
            holder.name.setText(bean.getName());
            // Shows the count, a tab and "作品"; a count of 5 gives "5\t作品".
            holder.count.setText(bean.getCount() + "\t作品");
            // The ellipsis is hidden for collections marked isOther.
            if (bean.isOther())
                holder.ellipsis.setVisibility(View.GONE);
            else
                holder.ellipsis.setVisibility(View.VISIBLE);
        }
    }

    private void loadImage(ImageView view, String url, int defaultIcon) {
        // Keeps Glide's memory cache on, leaves disk caching to Glide's automatic strategy, and
        // shows defaultIcon when loading fails.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(false)
                .error(defaultIcon)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC); // 自动策略
        Glide.with(view.getContext())
                .asBitmap()
                .load(url)
                .apply(options)
                .into(view);
    }

    @Override
    public boolean onItemMove(int start, int low) {
        // 第一项为头部，数据下标需减一
        Collections.swap(data, start - 1, low - 1);
        notifyItemMoved(start, low);
        return true;
    }

    @Override
    public boolean onItemRemove(int position) {
        return false;
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the item id, so an item's id changes when it moves.
        return position;
    }

    public class OpusSetHolder extends RecyclerView.ViewHolder {
        private RoundView image;
        private TextView name, count;
        private ImageView ellipsis;
        /**
         * Public so that code outside the holder can reach the row's container view.
         */
        public LinearLayout item;
        private int position;

        public OpusSetHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item_opus_set_item);
            image = itemView.findViewById(R.id.item_opus_set_image);
            name = itemView.findViewById(R.id.item_opus_set_name);
            count = itemView.findViewById(R.id.item_opus_set_count);
            ellipsis = itemView.findViewById(R.id.item_opus_set_ellipsis);
            // Both click listeners read the position field that onBindViewHolder sets.
            ellipsis.setOnClickListener(new PerfectClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (observer != null)
                        observer.onEllipsis(position);
                }
            });
            itemView.setOnClickListener(new PerfectClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (observer != null)
                        observer.onItemClick(position);
                }
            });
        }
    }

    public class Header extends RecyclerView.ViewHolder {
        private LinearLayout builder;
        private TextView sort;
        private int position;

        public Header(View itemView) {
            super(itemView);
            builder = itemView.findViewById(R.id.item_opus_set_builder);
            sort = itemView.findViewById(R.id.item_opus_set_sort);
            builder.setOnClickListener(listener);
            sort.setOnClickListener(listener);
        }
    }

    public class TipsHolder extends RecyclerView.ViewHolder {
        private TextView tip;
        private int position;

        public TipsHolder(View itemView) {
            super(itemView);
            tip = itemView.findViewById(R.id.item_opus_set_tip);
        }
    }
}
