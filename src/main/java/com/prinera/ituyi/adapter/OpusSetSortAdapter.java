/*
 * Shows OpusSet entries in a RecyclerView where content rows can be reordered by dragging, using
 * the same three view types as the selection list: 0 content row, 1 header, 2 tips. Pressing a
 * row's drag handle asks the registered StartDragListener to start a drag for that holder. The
 * drag code then calls onItemMove through the ItemTouchMoveListener interface, which swaps entries
 * in the shared list and animates the move. The caller supplies the list with refreshView and,
 * before any row is touched, a StartDragListener through setStartDragListener. Header clicks go to
 * the IOpusSetObserver the same way as in the selection list.
 */
package com.prinera.ituyi.adapter;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class OpusSetSortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchMoveListener {

    /**
     * The caller's list, held by reference; onItemMove reorders it in place, so the caller sees
     * the new order.
     */
    private List<OpusSet> data;
    private IOpusSetObserver observer;
    /**
     * Not null-checked where it is used, so it must be set before a drag handle is pressed.
     */
    private StartDragListener dragListener;

    public void setStartDragListener(StartDragListener listener){
        this.dragListener = listener;
    }

    /**
     * Replaces the list and redraws every row at once.
     */
    public void refreshView(List<OpusSet> data){
        this.data = data;
        notifyDataSetChanged();
    }

    public void setObserver(IOpusSetObserver observer){
        this.observer = observer;
    }

    @Override
    public int getItemCount() {
        // Zero when the list has not been set or is empty.
        return ObjectUtils.isEmpty(data) ? 0 : data.size();
    }

    public OpusSet getItem(int position){
        return data.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Only types 0, 1 and 2 have a layout in onCreateViewHolder.
        return getItem(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Set only for the three known view types.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_adapter_opus_set_sort,parent,false);
            holder = new OpusSetHolder(view);
        }else if (viewType == 1){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_adapter_opus_set_header,parent,false);
            holder = new Header(view);
        }else if (viewType == 2){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_adapter_opus_set_tips,parent,false);
            holder = new TipsHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OpusSet opusSet = getItem(position);
        // Header and tips rows only record their position; their content is fixed in the layout.
        if (holder instanceof Header){
            Header header = (Header)holder;
            header.position = position;
        }else if (holder instanceof TipsHolder){
            TipsHolder tips = (TipsHolder)holder;
            tips.position = position;
        }else if (holder instanceof OpusSetHolder){
            OpusSetHolder inner = (OpusSetHolder)holder;
            inner.position = position;
            String img = opusSet.getImg();
            // image_opus_set is the fallback image when loading fails.
            loadImage(inner.image,img,R.mipmap.image_opus_set);
            inner.name.setText(opusSet.getName());
            // Re-set on every bind so the handle always refers to the holder bound in this call.
            inner.drop.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The drag starts on the first touch of the handle, not after a long press.
                    if (event.getAction() == MotionEvent.ACTION_DOWN){
                        dragListener.onStartDrag(holder);
                    }
                    // Returning false leaves the event unconsumed, so the handle's other touch
                    // handling still runs.
                    return false;
                }
            });
        }
    }

    /**
     * Glide bitmap load with the memory cache allowed, the AUTOMATIC disk strategy and res as the
     * error image.
     */
    private void loadImage(ImageView imageView, String url, int res){
        RequestOptions options = new RequestOptions();
        options.skipMemoryCache(false)
                .error(res)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(url)
                .apply(options)
                .into(imageView);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it follows the slot rather than the item after a move.
        return position;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Swaps the list entries one index below the adapter positions: moving 3 to 4 swaps
        // data[2] and data[3].
        Collections.swap(data,fromPosition - 1,toPosition - 1);
        // and notify
        notifyItemMoved(fromPosition, toPosition);
        // Returning true reports the move as accepted.
        return true;
    }

    @Override
    public boolean onItemRemove(int position) {
        // Removal by gesture is not supported; the list is left unchanged.
        return false;
    }

    public class Header extends RecyclerView.ViewHolder{

        /**
         * Recorded at bind time and not read by the header's listeners.
         */
        private int position;
        private LinearLayout builder;
        private TextView sort;

        public Header(@NonNull View itemView) {
            super(itemView);
            builder = itemView.findViewById(R.id.item_opus_set_builder);
            sort = itemView.findViewById(R.id.item_opus_set_sort);
            // Both controls use the adapter's listener field, which is already set because field
            // initializers run when the adapter is constructed.
            builder.setOnClickListener(listener);
            sort.setOnClickListener(listener);
        }
    }

    public class OpusSetHolder extends RecyclerView.ViewHolder{

        private int position;
        private RoundView image;
        private TextView name;
        private ImageView drop;
        /**
         * Public handle to the row's container; this adapter does not use it after lookup.
         */
        public LinearLayout item;

        public OpusSetHolder(@NonNull View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item_opus_set_sort_item);
            image = itemView.findViewById(R.id.item_opus_set_sort_image);
            name = itemView.findViewById(R.id.item_opus_set_sort_name);
            // The drag handle; its touch listener is attached in onBindViewHolder, not here.
            drop = itemView.findViewById(R.id.item_opus_set_sort_drop);
        }
    }

    public class TipsHolder extends RecyclerView.ViewHolder{

        private int position;
        private TextView tip;

        public TipsHolder(@NonNull View itemView) {
            super(itemView);
            tip = itemView.findViewById(R.id.item_opus_set_tip);
        }
    }

    /**
     * Shared by every header row; dispatches on the clicked view's id to onBuilder or onSort.
     */
    private PerfectClickListener listener = new PerfectClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            int id = v.getId();
            if (id == R.id.item_opus_set_builder){
                if (observer != null){
                    observer.onBuilder();
                }
            }else if (id == R.id.item_opus_set_sort){
                if (observer != null){
                    observer.onSort();
                }
            }
        }
    };
}
