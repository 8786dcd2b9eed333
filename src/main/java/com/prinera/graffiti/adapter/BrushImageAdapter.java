/*
 * Lists brush images and highlights the last clicked one: each holder's click handler resets the
 * previously checked row to the plain brush background, marks its own row checked, reports its
 * position, and remembers its row in preItemRL.
 */
package com.prinera.graffiti.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prinera.graffiti.R;
import com.prinera.graffiti.bean.Brush;
import com.prinono.xbase.base.BaseListAdapter;
import com.prinono.xbase.utils.ResourceUtil;

public class BrushImageAdapter extends BaseListAdapter<Brush, BrushImageAdapter.BrushHolder> {

    /**
     * Row container highlighted by the most recent click; null until the first click.
     */
    private RelativeLayout preItemRL;

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_paint_image_brush;
    }

    @Override
    public BaseListViewHolder onCreateViewHolder(View view) {
        return new BrushHolder(view);
    }

    @Override
    public void onBindViewHolder(BrushHolder holder, Brush data, int position) {
        // The click handler set up in the constructor reads this position, so it must be refreshed
        // on every bind.
        holder.position=position;
        holder.imageView.setImageResource(data.getImage());
    }

    public class BrushHolder extends BaseListViewHolder {
        private RelativeLayout item_rl;
        private ImageView imageView;
        public BrushHolder(View view) {
            super(view);
            item_rl=view.findViewById(R.id.item_rl);
            imageView=view.findViewById(R.id.item_paint_brush_image);
            view.setOnClickListener(v -> {
                // Without a listener a click changes no highlight at all.
                if (onItemClickListener!=null){
                    if (preItemRL!=null)
                        preItemRL.setBackground(ResourceUtil.getDrawables(R.drawable.shape_image_brush_bg));
                    item_rl.setBackground(ResourceUtil.getDrawables(R.drawable.shape_image_brush_bg_checked));
                    onItemClickListener.onItemClick(position);
                    preItemRL=item_rl;
                }
            });
        }
    }
}
