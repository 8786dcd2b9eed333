/*
 * Lists users in one RecyclerView that mixes header rows and content rows. getItemViewType maps
 * each FollowUser to the ordinal of ItemType.header or ItemType.content, and onCreateViewHolder
 * inflates the matching layout by comparing against the same ordinals. Content rows show avatar,
 * nickname, a label and a follow button whose look depends on isFollow; header rows bind nothing.
 * updateView replaces the data and resetView clears it, each followed by a full
 * notifyDataSetChanged, and taps go to the optional IItemClickBiz with the bound position.
 */
package com.prinera.ituyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.prinera.ituyi.R;
import com.prinera.ituyi.enums.ItemType;
import com.prinera.ituyi.observer.IItemClickBiz;
import com.prinono.base.xnet.bean.FollowUser;
import com.prinono.xbase.utils.ObjectUtils;
import com.prinono.xbase.utils.ResourceUtil;
import com.prinono.xbase.view.RoundView;

import java.util.List;

public class FollowListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<FollowUser> data;
    private IItemClickBiz iItemClickBiz;

    public void setIItemClickBiz(IItemClickBiz iItemClickBiz) {
        this.iItemClickBiz = iItemClickBiz;
    }

    /**
     * Keeps a reference to the caller's list, not a copy, so changes the caller makes to it later
     * appear on the next refresh.
     */
    public void updateView(List<FollowUser> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Clears the held list in place, which also empties the list object the caller handed to
     * updateView; with no list yet it still notifies.
     */
    public void resetView() {
        if(data != null) {
            data.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A list that ObjectUtils.isEmpty reports as empty counts as zero rows, so data.size() is
        // only reached for a non-empty list.
        return ObjectUtils.isEmpty(data) ? 0 : data.size();
    }

    public FollowUser getItem(int index) {
        return data.get(index);
    }

    @Override
    public int getItemViewType(int position) {

        // The header flag alone decides the type; for example an item with isHeader() true yields
        // ItemType.header.ordinal() and gets the header layout.
        FollowUser item = getItem(position);
        if (item.isHeader()) {
            return ItemType.header.ordinal();
        }
        return ItemType.content.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two ordinals produced by getItemViewType are expected here; any other viewType
        // falls through to a null holder.
        if (viewType == ItemType.header.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_adapter_follow_user_header, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == ItemType.content.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_adapter_follow_user, parent, false);
            return new contentViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FollowUser entity = getItem(position);

        // header rows have nothing to bind
        if(viewHolder instanceof contentViewHolder) {
            contentViewHolder holder = (contentViewHolder) viewHolder;

            // Kept on the holder for the row click listener, which is installed only once in the
            // holder constructor.
            holder.position = position;
            RequestOptions options = new RequestOptions()
                    .skipMemoryCache(false)
                    .error(R.mipmap.ituyi)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            Glide.with(holder.image.getContext())
                    .asBitmap()
                    .load(entity.getAvatar())
                    .apply(options)
                    .into(holder.image);
            holder.nickName.setText(entity.getNickname());

            // Followed users show their own signature in the label; all others get a fixed literal
            // text.
            if(entity.isFollow()) {
                holder.label.setText(entity.getSignature());
            } else {
                holder.label.setText("推荐自爱涂艺");
            }

            // Tests the same flag again for the button; each branch sets background, text and
            // colour so a recycled holder drops the previous style.
            if(entity.isFollow()) {
                holder.follow.setBackgroundResource(R.drawable.shape_item_followed_user_btn_bg);
                holder.follow.setText(ResourceUtil.getString(R.string.followed));
                holder.follow.setTextColor(ResourceUtil.getColors(R.color._gray));
            } else {
                holder.follow.setBackgroundResource(R.drawable.shape_item_follow_user_btn_bg);
                holder.follow.setText(ResourceUtil.getString(R.string.unFollow));
                holder.follow.setTextColor(ResourceUtil.getColors(R.color.white));
            }

            // Replaced on every bind so the captured position is the current one; the follow view
            // is passed so the receiver can restyle it.
            holder.follow.setOnClickListener((v) -> {
                if(iItemClickBiz != null) {
                    iItemClickBiz.onFollow(holder.follow, position);
                }
            });
        }

    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class contentViewHolder extends RecyclerView.ViewHolder {

        private RoundView image;
        private TextView nickName;
        private TextView label;
        private TextView follow;
        private int position;

        public contentViewHolder(View itemView) {
            super(itemView);
            image = (RoundView) itemView.findViewById(R.id.item_follow_user_image);
            nickName = (TextView) itemView.findViewById(R.id.item_follow_user_nick_name);
            label = (TextView) itemView.findViewById(R.id.item_follow_user_label);
            follow = (TextView) itemView.findViewById(R.id.item_follow_user_follow);


            // Reads the position field at click time, which onBindViewHolder updates for each
            // bind.
            itemView.setOnClickListener((v) -> {
                if(iItemClickBiz != null) {
                    iItemClickBiz.onItemClick(position);
                }
            });


        }
    }

    /**
     * Changes only the flag on the item in the given list and sends no notification; an
     * out-of-range index throws.
     */
    public void updateItemFollow(int index, List<FollowUser> dataList, boolean isFocus) {
        FollowUser entity = dataList.get(index);
        entity.setFollow(isFocus);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes whenever rows shift.
        return position;
    }
}
