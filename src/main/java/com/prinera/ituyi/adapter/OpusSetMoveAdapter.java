/*
 * Shows a list of OpusSet entries in a RecyclerView, choosing the row layout from each item's
 * getType(): 0 is an image-and-name row with a selection mark, 1 a header with a builder and a
 * sort control, and 2 a tips row. The caller pushes the whole list through refreshView and
 * registers an IOpusSetObserver. Each holder records the position it was last bound to, so its
 * click handler can report that index to the observer. The header controls share one
 * PerfectClickListener that dispatches on view id. Content rows report clicks through onItemClick.
 */
package com.prinera.ituyi.adapter;

import android.view.LayoutInflater;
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
import com.prinono.base.xnet.bean.OpusSet;
import com.prinono.xbase.biz.PerfectClickListener;
import com.prinono.xbase.utils.ObjectUtils;
import com.prinono.xbase.view.RoundView;

import java.util.List;

public class OpusSetMoveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference as passed to refreshView. It is null until then, which getItemCount treats
     * as zero rows.
     */
    private List<OpusSet> data;
    /**
     * May stay null; every callback checks it before use, so clicks before setObserver are
     * ignored.
     */
    private IOpusSetObserver observer;

    /**
     * Replaces the list and redraws every row at once, with no per-item change notifications.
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
        return ObjectUtils.isEmpty(data) ? 0 : data.size();
    }

    /**
     * No bounds check: an index outside the list throws from List.get.
     */
    public OpusSet getItem(int position){
        return data.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type value picks the layout, and only 0, 1 and 2 have a matching holder
        // in onCreateViewHolder.
        return getItem(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Set only for the three known view types.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_adapter_opus_set_move,parent,false);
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
        // Header and tips rows take their content from the layout, so binding only records the
        // position.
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
            // image_opus_set is passed as the error image, shown when the URL is missing or fails
            // to load.
            loadImage(inner.image,img,R.mipmap.image_opus_set);
            inner.name.setText(opusSet.getName());
            // Both branches set visibility because holders are recycled; otherwise a row could
            // keep the mark from an item bound earlier.
            if (opusSet.isSelected()){
                inner.selected.setVisibility(View.VISIBLE);
            }else {
                inner.selected.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads url as a bitmap with Glide, allowing the memory cache and the AUTOMATIC disk strategy,
     * and falls back to res on error. Glide replaces any earlier request on the same view, so a
     * recycled row does not show the old image.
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
        // The id equals the position, so an item's id changes whenever the list order changes.
        return position;
    }

    public class Header extends RecyclerView.ViewHolder{

        /**
         * Recorded at bind time; the header's listeners do not read it.
         */
        private int position;
        private LinearLayout builder;
        private TextView sort;

        public Header(@NonNull View itemView) {
            super(itemView);
            builder = itemView.findViewById(R.id.item_opus_set_builder);
            sort = itemView.findViewById(R.id.item_opus_set_sort);
            // The shared listener field is already set here: instance field initializers run when
            // the adapter is constructed, before any holder exists.
            builder.setOnClickListener(listener);
            sort.setOnClickListener(listener);
        }
    }

    public class OpusSetHolder extends RecyclerView.ViewHolder{

        /**
         * Written in onBindViewHolder and read when the row is clicked, so the observer gets the
         * index of the last bind.
         */
        private int position;
        private RoundView image;
        private TextView name;
        private ImageView selected;

        public OpusSetHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_opus_set_move_image);
            name = itemView.findViewById(R.id.item_opus_set_move_name);
            selected = itemView.findViewById(R.id.item_opus_set_move_selected);
            itemView.setOnClickListener(new PerfectClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (observer != null){
                        observer.onItemClick(position);
                    }
                }
            });
        }
    }

    /**
     * Tips row; its text comes from the layout and is not bound from the item.
     */
    public class TipsHolder extends RecyclerView.ViewHolder{

        private int position;
        private TextView tip;

        public TipsHolder(@NonNull View itemView) {
            super(itemView);
            tip = itemView.findViewById(R.id.item_opus_set_tip);
        }
    }

    /**
     * One instance serves every header row; it tells builder from sort by the clicked view's id
     * and ignores any other id.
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
