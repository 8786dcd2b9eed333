/*
 * Shows a mixed list of search results in a RecyclerView, drawing each row with one of six holder
 * kinds chosen from the item's SearchType. refreshView swaps in the list and redraws it.
 * getItemViewType turns each item's type into its enum ordinal, and onCreateViewHolder maps that
 * ordinal back to a layout and a holder. onBindViewHolder fills the holder from the item, passing
 * the search keyword to SpanUtils.setSpan along with the conversation, user and article text. Each
 * holder keeps the position it was last bound to, and its click handlers pass that position to the
 * ISearchResultClickListener, if one is set, so the listener looks the row up in the same list.
 */
package com.prinera.ituyi.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.prinera.ituyi.R;
import com.prinera.ituyi.bean.SearchResult;
import com.prinera.ituyi.enums.SearchType;
import com.prinera.ituyi.observer.ISearchResultClickListener;
import com.prinono.base.xnet.bean.FollowUser;
import com.prinono.xbase.biz.PerfectClickListener;
import com.prinono.xbase.utils.HtmlUtils;
import com.prinono.xbase.utils.ObjectUtils;
import com.prinono.xbase.utils.ResourceUtil;
import com.prinono.xbase.utils.SpanUtils;
import com.prinono.xbase.view.RoundView;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the caller's list itself, since refreshView only assigns the reference. Changes made
     * to it outside refreshView stay off screen until notifyDataSetChanged runs again.
     */
    private List<SearchResult> data;
    /**
     * May stay null. Every click handler checks it before calling, so clicks are dropped until a
     * listener is set.
     */
    private ISearchResultClickListener listener;

    /**
     * Replaces the whole list and redraws every row; no per-item change notices are sent.
     */
    public void refreshView(List<SearchResult> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setISearchResultClickListener(ISearchResultClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Returns zero whenever ObjectUtils.isEmpty reports the list as empty, so getItem is never
        // called on an empty list.
        return ObjectUtils.isEmpty(data) ? 0 : data.size();
    }

    /**
     * There is no bounds check here; positions come from RecyclerView and stay below getItemCount.
     */
    public SearchResult getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the enum ordinal, so onCreateViewHolder must compare against the same
        // ordinals. A SearchType with no branch there falls through to the final return.
        return getItem(position).getType().ordinal();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each branch inflates one type's row layout without attaching it to parent, leaving
        // RecyclerView to add it.
        if (viewType == SearchType.title.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_adapter_search_title, parent, false);
            return new TitleHolder(view);
        } else if (viewType == SearchType.more.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_adapter_search_more, parent, false);
            return new MoreHolder(view);
        } else if (viewType == SearchType.conversation.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_adapter_search_conversation, parent, false);
            return new ConversationHolder(view);
        } else if (viewType == SearchType.user.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_adapter_search_user, parent, false);
            return new UserHolder(view);
        } else if (viewType == SearchType.article.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_adapter_search_article, parent, false);
            return new ArticleHolder(view);
        } else if (viewType == SearchType.division.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_adapter_search_division, parent, false);
            return new DivisionHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SearchResult item = getItem(position);
        // The holder's class, which the view type fixes, decides which fields of item are read.
        // Each branch first stores position for that holder's click handlers.
        if (holder instanceof TitleHolder) {
            TitleHolder titleHolder = (TitleHolder) holder;
            titleHolder.position = position;
            titleHolder.title.setText(item.getTitle());
        } else if (holder instanceof MoreHolder) {
            MoreHolder moreHolder = (MoreHolder) holder;
            moreHolder.position = position;
            moreHolder.more.setText(item.getMore());
        } else if (holder instanceof ConversationHolder) {
            ConversationHolder conversationHolder = (ConversationHolder) holder;
            conversationHolder.position = position;
            // SpanUtils.setSpan gets both the full conversation text and the search keyword.
            SpanUtils.setSpan(conversationHolder.conversation, item.getConversation(), item.getKeyword());
            // Shows the join count followed by a fixed suffix string.
            conversationHolder.joinNum.setText(item.getJoinNum() + "人参与");
        } else if (holder instanceof UserHolder) {
            UserHolder iluserHolder = (UserHolder) holder;
            iluserHolder.position = position;
            FollowUser user = item.getFollowUser();
            loadImage(iluserHolder.userIcon, user.getAvatar());
            // The follow state sets background, label and text colour together. All three are
            // reset on every bind, so a recycled holder never keeps the previous user's style.
            // Tapping the button only reports onFollowState; the style changes only after the data
            // changes and the row is bound again.
            if (user.isFocus()) {//已关注
                iluserHolder.state.setBackgroundResource(R.drawable.shape_item_followed_user_btn_bg);
                iluserHolder.state.setText(ResourceUtil.getString(R.string.followed));
                iluserHolder.state.setTextColor(ResourceUtil.getColors(R.color._gray));
            } else {
                iluserHolder.state.setBackgroundResource(R.drawable.shape_item_follow_user_btn_bg);
                iluserHolder.state.setText(ResourceUtil.getString(R.string.unFollow));
                iluserHolder.state.setTextColor(ResourceUtil.getColors(R.color.white));
            }
            SpanUtils.setSpan(iluserHolder.userName, user.getNickname(), item.getKeyword());
        } else if (holder instanceof ArticleHolder) {
            ArticleHolder articleHolder = (ArticleHolder) holder;
            articleHolder.position = position;
            // HTML tags are stripped from the title before it goes to SpanUtils.setSpan with the
            // keyword, so markup is not shown.
            String articleTitle = HtmlUtils.stripHTML(item.getArticle().getTitle());
            SpanUtils.setSpan(articleHolder.articleTitle, articleTitle, item.getKeyword());
            articleHolder.author.setText(item.getArticle().getAuthorName());
            articleHolder.readNum.setText("阅读数" + item.getArticle().getViews());
            // INVISIBLE rather than GONE keeps the image area's space when the article has no
            // images.
            if (TextUtils.isEmpty(item.getArticle().getImages())) {
                articleHolder.layout.setVisibility(View.INVISIBLE);
            } else {
                articleHolder.layout.setVisibility(View.VISIBLE);
                // images holds a comma-separated list. For example, "a.jpg,b.jpg" loads a.jpg and
                // sets the label to 2 plus a suffix. A lone "," splits to an empty array, so an
                // empty URL is loaded and the count is 0.
                String[] images = item.getArticle().getImages().split(",");
                loadImage(articleHolder.image, images.length <= 0 ? "" : images[0]);
                articleHolder.labelNum.setText(images.length + "图");
            }
        } else if (holder instanceof DivisionHolder) {
            DivisionHolder divisionHolder = (DivisionHolder) holder;
            divisionHolder.position = position;
        }
    }

    /**
     * Loads url as a bitmap into imageView with Glide. It keeps the memory cache on, lets Glide
     * choose the disk caching, and names a fixed mipmap as the error image. Each call builds fresh
     * RequestOptions.
     */
    public void loadImage(ImageView imageView, String url) {
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(false)
                .error(R.mipmap.ituyi)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(url)
                .apply(options)
                .into(imageView);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id follows the slot, not the item, when the list
        // changes.
        return position;
    }

    /**
     * 标题
     */
    public class TitleHolder extends RecyclerView.ViewHolder {

        private int position;
        private TextView title;

        public TitleHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_search_title);
        }
    }

    /**
     * 更多
     */
    public class MoreHolder extends RecyclerView.ViewHolder {

        private int position;

        private TextView more;

        public MoreHolder(@NonNull View itemView) {
            super(itemView);
            more = itemView.findViewById(R.id.item_search_more);
            // Handlers are set once, when the holder is created, and read position only at tap
            // time. They therefore report the row the holder was last bound to.
            itemView.setOnClickListener(new PerfectClickListener() {
                @Override
                protected void onNoDoubleClick(View view) {
                    if (listener != null) {
                        listener.onMore(position);
                    }
                }
            });
        }
    }

    /**
     * 会话
     */
    public class ConversationHolder extends RecyclerView.ViewHolder {

        private int position;
        private TextView conversation;
        private TextView joinNum;

        public ConversationHolder(@NonNull View itemView) {
            super(itemView);
            conversation = itemView.findViewById(R.id.item_search_conversation_title);
            joinNum = itemView.findViewById(R.id.item_search_conversation_join_num);
            itemView.setOnClickListener(new PerfectClickListener() {
                @Override
                protected void onNoDoubleClick(View view) {
                    if (listener != null) {
                        listener.onConversation(position);
                    }
                }
            });
        }
    }

    /**
     * 人
     */
    public class UserHolder extends RecyclerView.ViewHolder {

        private int position;
        private RoundView userIcon;
        private TextView userName;
        private TextView state;

        public UserHolder(@NonNull View itemView) {
            super(itemView);
            userIcon = itemView.findViewById(R.id.item_search_user_icon);
            userName = itemView.findViewById(R.id.item_search_user_name);
            state = itemView.findViewById(R.id.item_search_user_follow_state);
            itemView.setOnClickListener(new PerfectClickListener() {
                @Override
                protected void onNoDoubleClick(View view) {
                    if (listener != null) {
                        listener.onUser(position);
                    }
                }
            });
            // The follow button has its own handler, so a tap on it reports onFollowState instead
            // of the row's onUser.
            state.setOnClickListener(new PerfectClickListener() {
                @Override
                protected void onNoDoubleClick(View view) {
                    if (listener != null) {
                        listener.onFollowState(position);
                    }
                }
            });
        }
    }

    /**
     * 文章
     */
    public class ArticleHolder extends RecyclerView.ViewHolder {

        private int position;
        private TextView articleTitle;
        private TextView author;
        private TextView readNum;
        /**
         * Wraps image and labelNum, whose visibility onBindViewHolder switches as one unit.
         */
        private RelativeLayout layout;
        private RoundView image;
        private TextView labelNum;

        public ArticleHolder(@NonNull View itemView) {
            super(itemView);
            articleTitle = itemView.findViewById(R.id.item_search_article_title);
            author = itemView.findViewById(R.id.item_search_article_name);
            readNum = itemView.findViewById(R.id.item_search_article_read_num);
            layout = itemView.findViewById(R.id.item_search_article_image_layout);
            image = itemView.findViewById(R.id.item_search_article_image);
            labelNum = itemView.findViewById(R.id.item_search_article_label_num);
            itemView.setOnClickListener(new PerfectClickListener() {
                @Override
                protected void onNoDoubleClick(View view) {
                    if (listener != null) {
                        listener.onArticle(position);
                    }
                }
            });
        }
    }

    /**
     * 分割
     */
    public class DivisionHolder extends RecyclerView.ViewHolder {

        private int position;

        public DivisionHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
