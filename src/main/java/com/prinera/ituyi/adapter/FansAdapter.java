/*
 * Shows a list of fans, each row with an avatar loaded through Glide, a nickname and a
 * follow-state button. getLayoutId, onSetUpViewHolder and onBindView override the base adapter to
 * supply the row layout, create a FansHolder and fill it from a Fans bean. Taps on a row or on its
 * state button go to the one IItemClickBiz set through setIItemClickBiz, with the bound position;
 * with no callback set, taps do nothing. updateItemFollow changes only the bean's each-focus flag
 * and sends no change notification.
 */
package com.prinera.ituyi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.prinera.ituyi.R;
import com.prinera.ituyi.observer.IItemClickBiz;
import com.prinono.base.xnet.bean.Fans;
import com.prinono.xbase.base.BaseRecycleAdapter;
import com.prinono.xbase.utils.ResourceUtil;
import com.prinono.xbase.view.RoundView;

import java.util.List;

public class FansAdapter extends BaseRecycleAdapter<Fans, FansAdapter.FansHolder> {

    private IItemClickBiz iItemClickBiz;

    public FansAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onSetUpViewHolder(View view) {
        return new FansHolder(view);
    }

    @Override
    protected void onBindView(FansHolder holder, Fans bean, int position) {
        // Stored on the holder so the row click listener, set up once in the constructor, reports
        // the position of the item bound now rather than the first one.
        holder.position = position;
        // Memory caching stays on, Glide picks the disk strategy per resource, and a failed avatar
        // load shows the app icon mipmap.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(false)
                .error(R.mipmap.ituyi)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(holder.image.getContext())
                .asBitmap()
                .load(bean.getFollow_avatar())
                .apply(options)
                .into(holder.image);
        holder.nickName.setText(bean.getFollow_name());
        // A fresh listener is set on every bind so the captured position matches the current item;
        // the state view itself is passed so the receiver can restyle it.
        holder.state.setOnClickListener((v) -> {
            if (iItemClickBiz != null) {
                iItemClickBiz.onFollow(holder.state, position);
            }
        });
        // Each branch sets background, text and colour together, so a recycled holder never keeps
        // the other state's styling.
        if (bean.isEachFocus()) {
            holder.state.setBackgroundResource(R.drawable.shape_item_followed_user_btn_bg);
            holder.state.setText(ResourceUtil.getString(R.string.eachFocus));
            holder.state.setTextColor(ResourceUtil.getColors(R.color._gray));
        } else {
            holder.state.setBackgroundResource(R.drawable.shape_item_follow_user_btn_bg);
            holder.state.setText(ResourceUtil.getString(R.string.back_follow));
            holder.state.setTextColor(ResourceUtil.getColors(R.color.white));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_item_adapter_fans_list;
    }

    public class FansHolder extends RecyclerView.ViewHolder {
        private RoundView image;
        private TextView nickName;
        private TextView state;
        private int position;

        public FansHolder(View itemView) {
            super(itemView);
            image = (RoundView) itemView.findViewById(R.id.item_fans_image);
            nickName = (TextView) itemView.findViewById(R.id.item_fans_nick_name);
            state = (TextView) itemView.findViewById(R.id.item_fans_follow_state);
            // Reads the holder's position field at click time, which onBindView refreshes on every
            // bind.
            itemView.setOnClickListener((v) -> {
                if (iItemClickBiz != null) {
                    iItemClickBiz.onItemClick(position);
                }
            });
        }
    }

    public void setIItemClickBiz(IItemClickBiz iItemClickBiz) {
        this.iItemClickBiz = iItemClickBiz;
    }

    /**
     * Mutates the item at index in the passed list and issues no notify call, so the row keeps its
     * old look until it is rebound; an index outside the list throws IndexOutOfBoundsException.
     */
    public void updateItemFollow(int index, List<Fans> dataList, boolean isFocus) {
        Fans entity = dataList.get(index);
        entity.setEachFocus(isFocus);
    }
}
