/*
 * Shows background swatches in a single-selection list: binding draws each swatch and highlights
 * the selected one, and a click clears every flag, marks the clicked item, hands the list to
 * updateView and notifies onItemClickListener.
 */
package com.prinera.graffiti.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import com.prinera.graffiti.R;
import com.prinera.graffiti.bean.Bg;
import com.prinono.xbase.base.BaseListAdapter;
import com.prinono.xbase.view.RoundView;

public class BackgroundAdapter extends BaseListAdapter<Bg, BackgroundAdapter.BgViewHolder> {
    @Override
    public int getLayoutId() {
        return R.layout.item_layout_bg;
    }

    @Override
    public BaseListViewHolder onCreateViewHolder(View view) {
        return new BgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BgViewHolder holder, Bg data, int position) {
        holder.position=position;
        holder.imageView.setImageResource(data.getBgRes());
        // The thumb_photo entry returns before any highlight is set, so its container keeps
        // whatever background it already has.
        if(data.getBgRes()==R.mipmap.thumb_photo)return;
        if(data.isSelect())
            holder.layout.setBackgroundResource(R.drawable.shape_bg_selected);
        else
            holder.layout.setBackgroundResource(R.color.transparent);
    }

    @Override
    public void onItemClick(int position) {
        super.onItemClick(position);
        // A click on an already selected swatch is ignored, except the thumb_photo entry, which
        // re-runs selection and the listener on every click.
        if(!data.get(position).isSelect()|| data.get(position).getBgRes()==R.mipmap.thumb_photo) {
            for(Bg bg :data){
                bg.setSelect( false);
            }
            data.get(position).setSelect(true);
            updateView(data);
            onItemClickListener.onItemClick(position);
        }
    }

    public class BgViewHolder extends BaseListViewHolder {
        private RoundView imageView;
        private RelativeLayout layout;
        public BgViewHolder(View itemView) {
            super(itemView);
            layout=itemView.findViewById(R.id.item_bg_image_view_layout);
            imageView=itemView.findViewById(R.id.item_bg_image_view);
        }
    }
}
