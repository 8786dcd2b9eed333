/*
 * Lists Article works with a cover, a title and a read count, in one of two modes that each bean
 * chooses through isShowBox. In selection mode every row shows a checkbox, and a tap asks the
 * IOpusListAdapterObserver to toggle it unless the work already has a showReelId. Otherwise a tap
 * opens the item, and works not marked isOther show an ellipsis button. The observer is set
 * through setObserver and receives every event by position.
 */
package com.prinera.ituyi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinera.ituyi.R;
import com.prinera.ituyi.observer.IOpusListAdapterObserver;
import com.prinono.base.xnet.bean.Article;
import com.prinono.xbase.base.BaseRecycleAdapter;
import com.prinono.xbase.biz.PerfectClickListener;
import com.prinono.xbase.view.RoundTopView;

public class OpusListAdapter extends BaseRecycleAdapter<Article, OpusListAdapter.OpusListVH> {
    private IOpusListAdapterObserver observer;

    public void setObserver(IOpusListAdapterObserver observer) {
        this.observer = observer;
    }

    public OpusListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected RecyclerView.ViewHolder onSetUpViewHolder(View itemView) {
        return new OpusListVH(itemView);
    }

    @Override
    protected void onBindView(OpusListVH holder, Article bean, int position) {
        holder.position = position;
        // The first comma-separated image is the cover, so "x.jpg,y.jpg" loads "x.jpg".
        String[] split = bean.getImages().split(",");
        loadImage(holder.image, split.length <= 0 ? "" : split[0], R.mipmap.login_bg);
        holder.title.setText(bean.getTitle());
        holder.count.setText(bean.getViews() + "阅读");
        if (bean.isShowBox()) {
            holder.state.setVisibility(View.VISIBLE);
            // Selection mode hides the ellipsis, leaving the checkbox as the only control on the
            // row.
            holder.ellipsis.setVisibility(View.GONE);
        } else {
            holder.state.setVisibility(View.GONE);
            if (bean.isOther())
                holder.ellipsis.setVisibility(View.GONE);
            else
                holder.ellipsis.setVisibility(View.VISIBLE);
        }
        // A work that has a showReelId always shows as checked, whatever its own isChecked value
        // is.
        if (!TextUtils.isEmpty(bean.getShowReelId())) {
            holder.state.setChecked(true);
        } else {
            holder.state.setChecked(bean.isChecked());
        }
        // Set again on each bind, so the listener captures this bean and this position and
        // replaces the listener from the holder's previous bind.
        holder.itemView.setOnClickListener(new PerfectClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (observer != null) {
                    if (bean.isShowBox()) {
                        /**
                         * 已添加的无法再进行选中
                         */
                        if (TextUtils.isEmpty(bean.getShowReelId()))
                            observer.onState(position);
                    } else {
                        observer.onItemClick(position);
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_item_adapter_opus_list;
    }

    public class OpusListVH extends RecyclerView.ViewHolder {
        private RoundTopView image;
        private TextView title, count;
        private ImageView ellipsis;
        private CheckBox state;
        /**
         * Holds the same view that is passed to the base ViewHolder.
         */
        private View itemView;
        private int position;

        public OpusListVH(View itemView) {
            super(itemView);
            this.itemView = itemView;
            image = itemView.findViewById(R.id.item_adapter_opus_list_image);
            title = itemView.findViewById(R.id.item_adapter_opus_list_title);
            count = itemView.findViewById(R.id.item_adapter_opus_list_count);
            ellipsis = itemView.findViewById(R.id.item_adapter_opus_list_ellipsis);
            state = itemView.findViewById(R.id.item_adapter_opus_list_state);
            // Set once per holder, and reads the position field that onBindView updates.
            ellipsis.setOnClickListener(new PerfectClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (observer != null) {
                        observer.onEllipsis(position);
                    }
                }
            });
        }
    }
}
