/*
 * Shows a feed of Article items in a RecyclerView with two row layouts: a post with a nine-image
 * grid and footer actions (flag 2), and an article card with a title, one cover image and
 * counters. Callers hand in the list through refreshView, and the adapter keeps that same list
 * object, so the update methods change those Article objects in place. After a change, a method
 * either tells the RecyclerView which rows to redraw or leaves that to the caller. Row taps go
 * back to the IArticleItemClickBiz listener as the position saved when the row was last bound.
 */
package com.prinera.ituyi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.prinera.ituyi.R;
import com.prinera.ituyi.observer.IArticleItemClickBiz;
import com.prinera.ituyi.ui.NineGridView;
import com.prinono.base.xnet.bean.Article;
import com.prinono.xbase.utils.ObjectUtils;
import com.prinono.xbase.utils.ResourceUtil;
import com.prinono.xbase.utils.SysUtils;
import com.prinono.xbase.view.RoundView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a caller-owned Article list; a null or empty list counts as zero rows.
 */
public class DynamicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Article> data;
    /**
     * Whether each row shows its "more" button; it is read at bind time, so a change only shows on
     * rows bound after it.
     */
    private boolean isShow = true;

    //item的类型
    enum itemType{
        talk,article,
    }

    /**
     * Receives every row tap; it may be null, and each handler checks for that before calling it.
     */
    private IArticleItemClickBiz listener;

    public DynamicAdapter() {
    }

    public void setIArticleItemClickBiz(IArticleItemClickBiz listener) {
        this.listener = listener;
    }

    public void setShowMore(boolean isShow) {
        this.isShow = isShow;
    }

    public void refreshView(List<Article> data) {
        // Keeps the caller's list rather than a copy, so later changes to that list show up on the
        // next redraw.
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Scans the list passed in, not the adapter's own, for articles by this author and redraws
     * each match one row further down, so list index 0 redraws row 1; no article is changed here.
     */
    public void refreshItem(String authorId, List<Article> data) {
        List<Integer> list = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getAuthorId().equals(authorId)) {
                list.add(i);
            }
        }
        for (Integer position : list) {
            // Row numbers are the list index plus one.
            notifyItemChanged(position + 1);
        }
    }

    public void removeItem(int position) {
        // Removes from the shared list and redraws every row, so the positions that clicks report
        // line up with the list again.
        data.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Same index scan as refreshItem but matched on article id, redrawing index + 1 for each
     * match.
     */
    public void refreshZanItem(String ArticleId, List<Article> data) {
        List<Integer> list = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId().equals(ArticleId)) {
                list.add(i);
            }
        }
        for (Integer position : list) {
            notifyItemChanged(position + 1);
        }
    }

    /**
     * Copies comment, view, like, follow and collection state from a fresh Article into each list
     * entry with the same id, then redraws those rows at index + 1; it does nothing when no list
     * is set.
     */
    public void refreshItemCount(Article article) {
        List<Integer> list = new ArrayList<>();
        if (data == null) return;
        for (int i = 0; i < data.size(); i++) {
            Article mA = data.get(i);
            if (article.getId().equals(mA.getId())) {
                mA.setComment(article.getComment());
                mA.setViews(article.getViews());
                mA.setLikes(article.getLikes());
                mA.setIs_like(article.isIs_like());
                mA.setIs_follow(article.isIs_follow());
                mA.setIs_collection(article.isIs_collection());
                list.add(i);
            }
        }
        for (Integer position : list) {
            notifyItemChanged(position + 1);
        }
    }

    /**
     * Copies images, title and visibility from the given Article into each entry with a matching
     * id, then redraws index + 1.
     */
    public void refreshItemInfo(Article article) {
        List<Integer> list = new ArrayList<>();
        if (data == null) return;
        for (int i = 0; i < data.size(); i++) {
            Article mA = data.get(i);
            if (article.getId().equals(mA.getId())) {
                mA.setImages(article.getImages());
                mA.setTitle(article.getTitle());
                mA.setVisibility(article.getVisibility());
                list.add(i);
            }
        }
        for (Integer position : list) {
            notifyItemChanged(position + 1);
        }
    }

    /**
     * Sets the follow flag on each article by this user in the given list; it does not redraw, so
     * the caller must refresh rows.
     */
    public void updateItemFollow(String userId, boolean isFollow, List<Article> data) {
        for (Article article : data) {
            if (article.getAuthorId().equals(userId)) {
                article.setIs_follow(isFollow);
            }
        }
    }

    /**
     * Sets the like flag and moves the like count by one for a matching id: likes 5 with isZan
     * true becomes 6, with false becomes 4; the same call twice counts twice, and no redraw is
     * requested.
     */
    public void updateItemZanState(String articleId, boolean isZan, List<Article> data) {
        for (Article article : data) {
            if (article.getId().equals(articleId)) {
                article.setIs_like(isZan);
                if (isZan) {
                    article.setLikes(article.getLikes() + 1);
                } else {
                    article.setLikes(article.getLikes() - 1);
                }
            }
        }
    }

    public void resetView() {
        // Clears the shared list itself, which empties the caller's list too; an empty or null
        // list needs no redraw.
        if (ObjectUtils.isEmpty(data)) return;
        data.clear();
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return ObjectUtils.isEmpty(data) ? 0 : data.size();
    }

    /**
     * Throws if the list is null or the index is out of range.
     */
    public Article getItem(int index) {
        return data.get(index);
    }

    @Override
    public int getItemViewType(int position) {
        // Flag 2 picks the post layout (talk, ordinal 0); any other flag picks the article card
        // (ordinal 1).
        if (getItem(position).getFlag() == 2) {
            return itemType.talk.ordinal();
        } else {
            return itemType.article.ordinal();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // View types are enum ordinals, so they must match what getItemViewType returns.
        if (viewType == itemType.article.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_article, parent, false);
            return new ArticleViewHolder(view);
        } else if (viewType == itemType.talk.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_article_talk, parent, false);
            return new TalkViewHolder(view);
        }
       return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        Article item = getItem(position);
        if (holder instanceof BaseArticleViewHolder) {
            BaseArticleViewHolder viewHolder = (BaseArticleViewHolder) holder;
            // The divider is hidden only under the last row.
            if (position == data.size() - 1) { //展示分割线
                viewHolder.division.setVisibility(View.GONE);
            } else {
                viewHolder.division.setVisibility(View.VISIBLE);
            }

            // Stored so the holder's click handlers can report which row was tapped.
            viewHolder.position = position;
            loadImage(viewHolder.headIcon, item.getAuthorAvatar(), R.mipmap.ituyi);

            viewHolder.nickName.setText(item.getAuthorName());
            // The follow view is always hidden here, but it is still the view passed to
            // onActionMore as the anchor.
            viewHolder.actionFollow.setVisibility(View.GONE);

            if(isShow){
                viewHolder.actionMore.setVisibility(View.VISIBLE);
            } else {
                viewHolder.actionMore.setVisibility(View.GONE);
            }

            // The lambda keeps the position from this bind, so the header reports the row's index
            // as of its last bind.
            viewHolder.headerLayout.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onHomePage(position);
                }
            });
        }

        if (holder instanceof ArticleViewHolder) {

            ArticleViewHolder viewHolder = (ArticleViewHolder)holder;
            viewHolder.position = position;

            if (TextUtils.isEmpty(item.getTitle())) {
                // With no title, the card shows the author's name plus a fixed suffix.
                viewHolder.title.setText(item.getAuthorName() + "的爱涂艺");
            } else {
                viewHolder.title.setText(item.getTitle());
            }

            // No image string hides the whole cover block instead of leaving an empty frame.
            if (TextUtils.isEmpty(item.getImages())) {
                viewHolder.bigImageLayout.setVisibility(View.GONE);
            } else {
                viewHolder.bigImageLayout.setVisibility(View.VISIBLE);
                loadImage(viewHolder.bigImage, item.getImages(), R.mipmap.login_bg);
            }

            viewHolder.labelNum.setText(item.getImageNum() + "图");
            viewHolder.readVol.setText(item.getViews() + "阅读量");
            viewHolder.discussVol.setText(item.getComment() + "评论");
            viewHolder.zanVol.setText(item.getLikes() + "点赞");

        } else if (holder instanceof TalkViewHolder) {
            TalkViewHolder viewHolder = (TalkViewHolder) holder;

            //判断内容是否为空
            if (TextUtils.isEmpty(item.getContent())) {
                viewHolder.content.setVisibility(View.GONE);
            } else {
                viewHolder.content.setVisibility(View.VISIBLE);
            }
            // Text is set even when hidden, so a recycled row never keeps an old post's text.
            viewHolder.content.setText(item.getContent());

            //初始化点赞
            viewHolder.zanNum.setText(String.valueOf(item.getLikes()));
            if (item.isIs_like()) {
                viewHolder.zan.setImageResource(R.mipmap.icon_zan);
            } else {
                viewHolder.zan.setImageResource(R.mipmap.icon_unzan);
            }

            //初始化评论
            if (item.getComment() > 0) {
                // A positive count shows the number; zero or less shows the default discuss label.
                viewHolder.discussCount.setText("" + item.getComment());
            } else {
                viewHolder.discussCount.setText(ResourceUtil.getString(R.string.discuss));
            }

            //初始化图片
            if (item.getImages() != null && !TextUtils.isEmpty(item.getImages())) {
                String[] img = item.getImages().split(",");

                viewHolder.nineGridView.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the placeholder's space, so rows with and without images keep
                // the same height.
                viewHolder.zhanWei.setVisibility(View.INVISIBLE);
                viewHolder.nineGridView.setItemPosition(position)
                        .setSpacingOverride(20.0F).setListener((index, position1, url, urls, view1) -> {
                    // Repeated fast taps are dropped before the listener sees them.
                    if (SysUtils.isFastClick()) {
                        return;
                    }
                    if (listener != null) {
                        listener.onPictureClick(position1, urls);
                    }
                }).setData(img.length <= 0 ? new ArrayList<>() : getImages(img));
            } else {
                viewHolder.nineGridView.setVisibility(View.GONE);
                viewHolder.zhanWei.setVisibility(View.VISIBLE);
            }


        }
    }

    private List<String> getImages(String[] imgs) {
        // Copies the split array into a new mutable list, keeping its order.
        List<String> list = new ArrayList<>();

        for (int i = 0; i < imgs.length; i++) {
            list.add(imgs[i]);
        }
        return list;
    }

    /**
     * Loads the URL as a bitmap through Glide, using the memory cache and automatic disk caching,
     * and shows the given resource if the load fails.
     */
    private void loadImage(ImageView view, String url, int res) {
        Context context = view.getContext();
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(false)
                .error(res)//错误图片
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(options)
                .into(view);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift whenever rows are inserted or removed.
        return position;
    }

    /**
     * Shared header views and the "more" button handling for both row layouts.
     */
    public class BaseArticleViewHolder extends RecyclerView.ViewHolder {

        /**
         * Copy of the last ACTION_DOWN on the more button, so the click handler can pass where the
         * touch landed.
         */
        public MotionEvent event;
        /**
         * Set on each bind; every click handler in the holders reads it.
         */
        public int position;
        public LinearLayout headerLayout;
        public RoundView headIcon;
        public TextView nickName;
        public TextView actionFollow;
        public ImageView actionMore;
        public LinearLayout division;

        public BaseArticleViewHolder(View view) {
            super(view);
            headerLayout = view.findViewById(R.id.base_article_header_view);
            headIcon = view.findViewById(R.id.base_article_header_head_image);
            nickName = view.findViewById(R.id.base_article_header_nick_name);
            actionFollow = view.findViewById(R.id.base_article_header_action_follow);
            actionMore = view.findViewById(R.id.base_article_header_action_more);
            division = view.findViewById(R.id.division_view);
            actionMore.setOnTouchListener((view1, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A copy is taken because the framework reuses the event object once the touch
                    // callback returns.
                    this.event = MotionEvent.obtain(event);
                }
                // Returning false lets the touch go on to the click listener below.
                return false;
            });
            actionMore.setOnClickListener(view12 -> {
                if (SysUtils.isFastClick()) {
                    return;
                }
                if (listener != null) {
                    // Passes the follow view, the saved down event (null if no down has been seen)
                    // and the bound position.
                    listener.onActionMore(actionFollow, event, position);
                }
            });
        }

    }

    /**
     * Holder for posts: text, a nine-image grid with a placeholder, and like, comment and share
     * actions.
     */
    public class TalkViewHolder extends BaseArticleViewHolder {

        private TextView content;
        private NineGridView nineGridView;
        private TextView zhanWei;
        private LinearLayout zanLayout;
        private TextView zanNum;
        private ImageView zan;
        private LinearLayout discussLayout;
        private TextView discussCount;
        private LinearLayout shareLayout;

        public TalkViewHolder(@NonNull View itemView) {
            super(itemView);

            content = itemView.findViewById(R.id.item_talk_content);
            nineGridView = itemView.findViewById(R.id.item_talk_nine_grid);
            zhanWei = itemView.findViewById(R.id.nine_grid_view_text);

            zanLayout = itemView.findViewById(R.id.base_article_footer_zan);
            zanNum = itemView.findViewById(R.id.base_article_footer_zan_num);
            zan = itemView.findViewById(R.id.base_article_footer_zan_state);

            discussLayout = itemView.findViewById(R.id.base_article_footer_discuss);
            discussCount = itemView.findViewById(R.id.base_article_footer_discuss_count);

            shareLayout = itemView.findViewById(R.id.base_article_footer_share);

            zanLayout.setOnClickListener(view -> {
                if (SysUtils.isFastClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onZan(position);
                }
            });
            discussLayout.setOnClickListener(view -> {
                if (SysUtils.isFastClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onDiscuss(position);
                }
            });
            shareLayout.setOnClickListener(view -> {
                if (SysUtils.isFastClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onShare(position);
                }
            });
            // A tap on the row reports a plain item click; this handler does not check for fast
            // taps.
            itemView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            });
        }
    }

    /**
     * Holder for article cards: title, cover image and counters; a tap on the card opens the item.
     */
    public class ArticleViewHolder extends BaseArticleViewHolder {

        private TextView title;
        private RoundView bigImage;
        private RelativeLayout bigImageLayout;
        private TextView labelName;
        private TextView labelNum;
        private TextView readVol;
        private TextView discussVol;
        private TextView zanVol;

        public ArticleViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_article_title);
            bigImage = itemView.findViewById(R.id.item_article_big_image);
            bigImageLayout = itemView.findViewById(R.id.item_article_big_image_layout);
            // Looked up but never filled in by this adapter.
            labelName = itemView.findViewById(R.id.item_article_label_name);
            labelNum = itemView.findViewById(R.id.item_article_label_num);
            readVol = itemView.findViewById(R.id.base_article_footer_reading_volume);
            discussVol = itemView.findViewById(R.id.base_article_footer_discuss_volume);
            zanVol = itemView.findViewById(R.id.base_article_footer_zan_volume);

            itemView.setOnClickListener(view -> {
                if (SysUtils.isFastClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onItemClick(position);
                }
            });
        }
    }

}
