/*
 * Shows the images of a post being edited as tiles in a grid, together with an add tile. Each
 * tile's height is set from the column width of the GridLayoutManager given to the adapter.
 * refreshView and resetView replace or clear the list. getItemViewType and onCreateViewHolder map
 * each item's Types ordinal to an image holder or an add holder, and onBindViewHolder loads the
 * item's image resource with Glide. Taps go to IEditorTalkItemListener as add, preview or delete,
 * the last two with the position saved at bind. setGridLayoutManager must be called before the
 * first holder is created, because setLayoutParams reads the manager's width and span count.
 */
package com.prinera.ituyi.adapter;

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
import com.prinera.ituyi.R;
import com.prinera.ituyi.bean.TalkEditor;
import com.prinera.ituyi.config.Types;
import com.prinera.ituyi.observer.IEditorTalkItemListener;
import com.prinono.xbase.biz.PerfectClickListener;
import com.prinono.xbase.utils.ObjectUtils;
import com.prinono.xbase.view.RoundView;

import java.util.List;

public class TalkEditorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<TalkEditor> data;
    private IEditorTalkItemListener listener;
    /**
     * Read only by setLayoutParams, and only while holders are being created.
     */
    private GridLayoutManager manager;
    private int width;

    public void setIEditorTalkItemListener(IEditorTalkItemListener listener) {
        this.listener = listener;
    }

    public void setGridLayoutManager(GridLayoutManager manager) {
        this.manager = manager;
    }

    public void refreshView(List<TalkEditor> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Clears the caller's own list in place, because data is that same reference, then redraws. An
     * empty list is left as it is, with no redraw.
     */
    public void resetView() {
        if (ObjectUtils.isEmpty(data)) {
            return;
        }
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return ObjectUtils.isEmpty(data) ? 0 : data.size();
    }

    public TalkEditor getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType().ordinal();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each tile layout is inflated unattached; the holder constructors then set its height.
        if (viewType == Types.image.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_adapter_talk_editor_image, parent, false);
            return new ImageHolder(view);
        } else if (viewType == Types.add.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_adapter_talk_editor_add_image, parent, false);
            return new AddImageHolder(view);
        } else if (viewType == Types.text.ordinal()) {

        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TalkEditor talkditor = getItem(position);
        if (holder instanceof AddImageHolder) {
            AddImageHolder addImageHolder = (AddImageHolder) holder;
            addImageHolder.position = position;
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            Glide.with(addImageHolder.temp.getContext())
                    .asBitmap()
                    .load(talkditor.getImageRes())
                    .apply(options)
                    .into(addImageHolder.temp);
            // The add tile still loads its image into temp, then hides it. INVISIBLE keeps the
            // view's space inside the tile.
            addImageHolder.temp.setVisibility(View.INVISIBLE);
        } else if (holder instanceof ImageHolder) {
            ImageHolder imageHolder = (ImageHolder) holder;
            imageHolder.position = position;
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            Glide.with(imageHolder.image.getContext())
                    .asBitmap()
                    .load(talkditor.getImageRes())
                    .apply(options)
                    .into(imageHolder.image);
        }
    }

    /**
     * Sets only the height: one column's width, minus twice the left padding, minus twice the left
     * margin. For example, a 1080 px grid with 3 spans, 8 px padding and a 4 px margin gives 360 −
     * 16 − 8 = 336. The params are changed in place. The cast needs MarginLayoutParams, which
     * RecyclerView's layout params extend.
     */
    public void setLayoutParams(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = manager.getWidth() / manager.getSpanCount() - view.getPaddingLeft() * 2 - ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin * 2;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 添加
     */
    public class AddImageHolder extends RecyclerView.ViewHolder {

        private int position;
        private RoundView temp;

        public AddImageHolder(@NonNull View itemView) {
            super(itemView);
            temp = itemView.findViewById(R.id.talk_editor_add_image_temp);
            // Sizing happens once, at creation, so a later change in grid width or span count
            // reaches only holders created after it.
            setLayoutParams(itemView);
            itemView.setOnClickListener(new PerfectClickListener() {
                @Override
                protected void onNoDoubleClick(View view) {
                    if (listener != null) {
                        listener.onAdd();
                    }
                }
            });
        }
    }

    /**
     * 图片
     */
    public class ImageHolder extends RecyclerView.ViewHolder {

        private int position;
        private RoundView image;
        private ImageView delete;

        public ImageHolder(@NonNull View itemView) {
            super(itemView);
            setLayoutParams(itemView);
            image = itemView.findViewById(R.id.talk_editor_image);
            delete = itemView.findViewById(R.id.talk_editor_delete);
            itemView.setOnClickListener(new PerfectClickListener() {
                @Override
                protected void onNoDoubleClick(View view) {
                    if (listener != null) {
                        listener.onPreview(position);
                    }
                }
            });
            // The delete icon has its own handler, so a tap on it reports onDelete instead of the
            // tile's onPreview.
            delete.setOnClickListener(new PerfectClickListener() {
                @Override
                protected void onNoDoubleClick(View view) {
                    if (listener != null) {
                        listener.onDelete(position);
                    }
                }
            });
        }
    }

}
