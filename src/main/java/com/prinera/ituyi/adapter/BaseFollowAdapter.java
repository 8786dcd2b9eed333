/*
 * Shows a user list in a RecyclerView with four row kinds picked from flags on each FollowUser:
 * header, title, search entry and user content. Only content rows bind data: an avatar, a
 * nickname, a signature or fixed recommendation text, and a follow button styled by follow state.
 * The other three kinds inflate static layouts. Clicks on search rows, content rows and follow
 * buttons all go to one IBaseFollowClickBiz callback. updateItemFollow only flips a flag, so a
 * redraw has to be requested separately.
 */
package com.prinera.ituyi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.prinera.ituyi.R;
import com.prinera.ituyi.enums.ItemType;
import com.prinera.ituyi.observer.IBaseFollowClickBiz;
import com.prinono.base.xnet.bean.FollowUser;
import com.prinono.xbase.utils.ResourceUtil;
import com.prinono.xbase.view.RoundView;

import java.util.List;

public class BaseFollowAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference, so clear() also empties the caller's list. It stays null until the first
     * updateView, and getItemCount reports 0 until then.
     */
    private List<FollowUser> data;

    private IBaseFollowClickBiz iBaseFollowClickBiz;

    public void setIBaseFollowClickBiz(IBaseFollowClickBiz iBaseFollowClickBiz){
        this.iBaseFollowClickBiz = iBaseFollowClickBiz;
    }

    public void updateView(List<FollowUser> data){
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Adopts the argument as the held list, then empties it. A null argument throws.
     */
    public void clear(List<FollowUser> data){
        this.data = data;
        this.data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.data == null ? 0 : this.data.size();
    }

    public FollowUser getItem(int pos){
        return this.data.get(pos);
    }

    @Override
    public int getItemViewType(int position) {
        // The flags are checked in the order header, title, search, and the first true one wins. A
        // user flagged as both title and search becomes a title row, and one with no flag becomes
        // content.
        if (getItem(position).isHeader()){
            return ItemType.header.ordinal();
        }else if(getItem(position).isTitle()){
            return ItemType.title.ordinal();
        }else if(getItem(position).isSearch()){
            return ItemType.search.ordinal();
        }
        return ItemType.content.ordinal();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType, so the four ordinals cover every case and the
        // null return is not reached from it.
        if (viewType == ItemType.header.ordinal()){
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.layout_item_adapter_follow_user_header, parent,
                    false);
            HeaderViewHolder header = new HeaderViewHolder(view);
            return header;
        }else if(viewType == ItemType.content.ordinal()){
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.layout_item_adapter_follow_user, parent,
                    false);
            contentViewHolder content = new contentViewHolder(view);
            return content;
        }else if(viewType == ItemType.title.ordinal()){
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.layout_item_adapter_follow_user_title, parent,
                    false);
            TitleViewHolder title = new TitleViewHolder(view);
            return title;
        }else if(viewType == ItemType.search.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.layout_item_adapter_follow_user_search, parent,
                    false);
            SearchViewHolder search = new SearchViewHolder(view);
            return search;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // getItem runs for every row kind, although only content rows use the result.
        FollowUser user = getItem(position);
        if (holder instanceof HeaderViewHolder){
            //head
        }else if(holder instanceof TitleViewHolder){
            //标题
        }else if(holder instanceof SearchViewHolder){
            //搜索
        }else if(holder instanceof contentViewHolder){
            contentViewHolder content = (contentViewHolder) holder;
            // The row click listener in the content holder's constructor reads this field when
            // clicked.
            content.position = position;
            RequestOptions options = new RequestOptions().skipMemoryCache(false).error(R.mipmap.ituyi)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            Glide.with(content.image.getContext()).asBitmap().load(user.getAvatar()).apply(options).into(content.image);
            content.nickName.setText(user.getNickname());
            // A followed user shows their signature. Anyone else shows a fixed recommendation
            // text.
            if (user.isFollow()){
                content.label.setText(user.getSignature());
            }else {
                content.label.setText("推荐自爱涂艺");
            }

            // The background, text and colour all switch together with the follow state. This
            // resets every property a recycled holder may carry from its last bind.
            if (user.isFollow()){
                content.follow.setBackgroundResource(R.drawable.shape_item_followed_user_btn_bg);
                content.follow.setText(ResourceUtil.getString(R.string.followed));
                content.follow.setTextColor(ResourceUtil.getColors(R.color._gray));

            }else {
                content.follow.setBackgroundResource(R.drawable.shape_item_follow_user_btn_bg);
                content.follow.setText(ResourceUtil.getString(R.string.unFollow));
                content.follow.setTextColor(ResourceUtil.getColors(R.color.white));
            }

            // Passes the button itself along with the bind-time position so the callback can
            // restyle it.
            content.follow.setOnClickListener(v -> {
                if (iBaseFollowClickBiz !=null){
                    iBaseFollowClickBiz.onFollow(content.follow,position);
                }
            });
        }
    }

    /**
     * Sets the follow flag on the passed list at pos without notifying, so the row only changes
     * after a notify or rebind. An out-of-range pos throws.
     */
    public void updateItemFollow(int pos,List<FollowUser> data,boolean follow){
        data.get(pos).setFollow(follow);
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder{

        public HeaderViewHolder(View v){
            super(v);
        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder{

        public TitleViewHolder(View v){
            super(v);
        }
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder{

        public SearchViewHolder(View v){
            super(v);
            // Any tap on a search row calls onSearch with no position.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iBaseFollowClickBiz != null){
                        iBaseFollowClickBiz.onSearch();
                    }
                }
            });
        }
    }

    /**
     * Holder for user rows. Its single row listener is attached in the constructor and reads
     * position at click time, so it reports the row last bound.
     */
    public class contentViewHolder extends RecyclerView.ViewHolder{

        private RoundView image;
        private TextView nickName;
        private TextView label;
        private TextView follow;
        private int position;

        public contentViewHolder(View v){
            super(v);
            image = v.findViewById(R.id.item_follow_user_image);
            nickName = v.findViewById(R.id.item_follow_user_nick_name);
            label = v.findViewById(R.id.item_follow_user_label);
            follow = v.findViewById(R.id.item_follow_user_follow);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iBaseFollowClickBiz != null){
                        iBaseFollowClickBiz.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when rows are inserted or removed.
        return position;
    }
}
