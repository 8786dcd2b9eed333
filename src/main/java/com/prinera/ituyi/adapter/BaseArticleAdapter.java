/*
 * Shows a list of Article objects in a RecyclerView, picking one of two row layouts from each
 * article's flag: flag 2 gives a "talk" row with an image grid and a like/discuss/share footer,
 * and any other flag gives an article row with a title, one large image and counters. The list
 * handed to refreshView is kept by reference, so remove, removeItem, resetView and
 * refreshItemCount change the caller's list too. Taps are forwarded with the row's bound position
 * to the listener from setIArticleItemClickBiz, and are dropped while no listener is set. Images
 * load through Glide with a fallback drawable.
 */
package com.prinera.ituyi.adapter;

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

public class BaseArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The ordinals serve as view types: talk is 0 and article is 1.
     */
    enum itemType{
        talk,article
    }

    /**
     * Null until refreshView is first called, so remove and removeItem need refreshView to have
     * run with a non-null list.
     */
    private List<Article> data;
    /**
     * May stay null; every click handler checks it before calling.
     */
    private IArticleItemClickBiz listener;

    public void setIArticleItemClickBiz(final IArticleItemClickBiz listener){
        this.listener = listener;
    }


    /**
     * Plain assignment, not a copy: later changes the caller makes to this list show up on the
     * next notify, and the whole list is redrawn.
     */
    public void refreshView(List<Article> articles) {
        this.data = articles;
        notifyDataSetChanged();
    }

    public void remove(String uid) {
        // The kept articles go back into the same list, so the list passed to refreshView keeps
        // in step. Every article by this author is dropped.
        List<Article> temp = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            Article article = data.get(i);
            // Each article needs a non-null author id, or this comparison throws.
            if (!article.getAuthorId().equals(uid))
                temp.add(article);
        }
        data.clear();
        data.addAll(temp);
        notifyDataSetChanged();
    }

    /**
     * The position must be in 0..size-1. The full redraw rebinds every row, which also refreshes
     * the positions that click listeners captured at bind time after the items behind the removed
     * one shift up.
     */
    public void removeItem(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Scans the passed list, not the adapter's own, and changes no fields; it only redraws.
     * updateItemFollow changes follow flags without notifying, so a visible change needs a call
     * like this one with the same author afterwards.
     */
    public void refreshItem(String authorId, List<Article> articles) {
        List<Integer> indexList = new ArrayList<>();
        for (int i = 0; i < articles.size(); i++) {
            if (articles.get(i).getAuthorId().equals(authorId))
                indexList.add(i);
        }
        for (Integer perIndex : indexList) {
            // Each match is notified at its index plus one, so a match at list index 0 redraws
            // adapter position 1 and one at index 3 redraws position 4.
            notifyItemChanged(perIndex + 1);
        }
    }

    /**
     * 刷新点赞的方法
     */
    public void refreshZanItem(String id, List<Article> articles) {
        List<Integer> indexList = new ArrayList<>();
        for (int i = 0; i < articles.size(); i++) {
            if (articles.get(i).getId().equals(id))
                indexList.add(i);
        }
        for (Integer perIndex : indexList) {
            notifyItemChanged(perIndex + 1);
        }
    }

    /**
     * Copies the counts and the like, follow and collection flags from the given article onto
     * every entry in the adapter's list with the same id, then redraws those rows at index plus
     * one.
     */
    public void refreshItemCount(Article article) {
        List<Integer> indexList = new ArrayList<>();
        if (data == null) return;
        for (int i = 0; i < data.size(); i++) {
            Article perArticle = data.get(i);
            if (article.getId().equals(perArticle.getId())) {
                perArticle.setComment(article.getComment());
                perArticle.setViews(article.getViews());
                perArticle.setLikes(article.getLikes());
                perArticle.setIs_like(article.isIs_like());
                perArticle.setIs_follow(article.isIs_follow());
                perArticle.setIs_collection(article.isIs_collection());
                indexList.add(i);
            }
        }
        for (Integer perIndex : indexList) {
            notifyItemChanged(perIndex + 1);
        }
    }

    /**
     * Changes only the follow flag of each article by this author in the passed list; nothing is
     * redrawn here.
     */
    public void updateItemFollow(String authorId, boolean isFollow, List<Article> articles) {
        for (Article perArticle : articles) {
            if (perArticle.getAuthorId().equals(authorId))
                perArticle.setIs_follow(isFollow);
        }
    }

    public void updateItemZanState(String articleId, boolean isZan, List<Article> articleList) {
        for (Article perArticle : articleList) {
            if (perArticle.getId().equals(articleId)){
                perArticle.setIs_like(isZan);
                if (isZan){
                    // The count moves by one on every call, so calling twice with isZan true takes
                    // 5 likes to 6 and then to 7.
                    perArticle.setLikes(perArticle.getLikes() + 1);
                }else {
                    perArticle.setLikes(perArticle.getLikes() - 1);
                }
            }
        }
    }


    /**
     * Clears the list in place, which also empties the caller's list given to refreshView.
     */
    public void resetView() {
        if (ObjectUtils.isEmpty(data)) return;
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return ObjectUtils.isEmpty(data) ? 0 : data.size();
    }


    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever items ahead of it are removed.
        return position;
    }

    public Article getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Flag 2 maps to talk (0), and every other flag, such as 0 or 1, maps to article (1).
        if (getItem(position).getFlag() == 2)
            return itemType.talk.ordinal();
        else if (getItem(position).getFlag() == 0)
            return itemType.article.ordinal();
        else
            return itemType.article.ordinal();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType only yields 0 or 1, and each has a branch here.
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
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final Article article = getItem(position);
        // Both row holders extend BaseArticleViewHolder, so this header part runs for every row
        // before the type-specific part below.
        if (holder instanceof BaseArticleViewHolder) {
            BaseArticleViewHolder viewHolder = (BaseArticleViewHolder) holder;
            // Only the last row hides its divider; with 5 items that is position 4.
            if (position == data.size() - 1) {
                viewHolder.division.setVisibility(View.GONE);
            } else {
                viewHolder.division.setVisibility(View.VISIBLE);
            }
            // The holder's own listeners are set once in its constructor and read this field, so
            // it must be refreshed on every bind of a recycled holder.
            viewHolder.position = position;
            loadImage(viewHolder.headIcon, article.getAuthorAvatar(), R.mipmap.ituyi);
            viewHolder.nickName.setText(article.getAuthorName());
            viewHolder.actionFollow.setTextColor(article.getFollowStateColor());
            viewHolder.actionFollow.setText(article.getFollowStateText());
            viewHolder.headerLayout.setOnClickListener(v -> {
                if (listener != null) listener.onHomePage(position);
            });
            // Follow taps are wired only while not following; the null branch clears a listener
            // left over from an earlier bind of this recycled holder.
            if (!article.isIs_follow())
                viewHolder.actionFollow.setOnClickListener(v -> {
                    if (listener != null) listener.onActionFollow(position);
                });
            else
                viewHolder.actionFollow.setOnClickListener(null);

        }

        if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder viewHolder = (ArticleViewHolder) holder;
            viewHolder.position = position;
            // An empty title falls back to the author name with a fixed suffix.
            if (TextUtils.isEmpty(article.getTitle())) {
                viewHolder.title.setText(article.getAuthorName() + "的爱涂艺");
            } else {
                viewHolder.title.setText(article.getTitle());
            }

            // In article rows the whole images string is loaded as one URL, unlike talk rows,
            // which split it on commas.
            if (TextUtils.isEmpty(article.getImages())) {
                viewHolder.bigImageLayout.setVisibility(View.GONE);
            } else {
                viewHolder.bigImageLayout.setVisibility(View.VISIBLE);
                loadImage(viewHolder.bigImage, article.getImages(), R.mipmap.login_bg);
            }
            // Each counter is the number with a unit word appended, so 12 views shows as "12阅读量".
            viewHolder.labelNum.setText(article.getImageNum() + "图");
            viewHolder.readVol.setText(article.getViews() + "阅读量");
            viewHolder.discussVol.setText(article.getComment() + "评论");
            viewHolder.zanVol.setText(article.getLikes() + "点赞");
        } else
            if (holder instanceof TalkViewHolder) {
            TalkViewHolder viewHolder = (TalkViewHolder) holder;
            // Only the visibility depends on emptiness; the text is set in both cases.
            if (TextUtils.isEmpty(article.getContent()))
                viewHolder.content.setVisibility(View.GONE);
            else
                viewHolder.content.setVisibility(View.VISIBLE);

                viewHolder.content.setText(article.getContent());
                viewHolder.zanNum.setText(String.valueOf(article.getLikes()));

            if (article.isIs_like()){
                viewHolder.zan.setImageResource(R.mipmap.icon_zan);
            }else {
                viewHolder.zan.setImageResource(R.mipmap.icon_unzan);
            }

            // A positive count shows the number; zero or less shows the discuss label from
            // resources.
            if (article.getComment() > 0) {
                viewHolder.discussCount.setText(article.getComment() + "");
            } else {
                viewHolder.discussCount.setText(ResourceUtil.getString(R.string.discuss));
            }

            if (article.getImages() != null && !TextUtils.isEmpty(article.getImages())) {
                // Java's split drops trailing empty strings, so "a,b," gives 2 URLs and "," gives
                // an empty array, which the length check below turns into an empty list.
                String[] images = article.getImages().split(",");
                viewHolder.nineGridView.setVisibility(View.VISIBLE);
                // The placeholder is hidden but keeps its layout space while the grid is shown;
                // without images the grid is removed and the placeholder shown.
                viewHolder.zhanWei.setVisibility(View.INVISIBLE);
                viewHolder.nineGridView.setItemPosition(position)
                        .setSpacingOverride(20)
                        .setListener(((gridPosition, index, url, urls, view) -> {
                            // Taps that SysUtils.isFastClick rejects are ignored before the
                            // listener gets the tapped index and all URLs.
                            if (SysUtils.isFastClick()) return;
                            if (listener != null) listener.onPictureClick(index, urls);
                        }))
                        .setData(images.length <= 0 ? new ArrayList<>() : getImages(images));
            } else {
                viewHolder.nineGridView.setVisibility(View.GONE);
                viewHolder.zhanWei.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Holds the header views and divider shared by both layouts, so both layouts must contain
     * these ids.
     */
    public class BaseArticleViewHolder extends RecyclerView.ViewHolder {

        public int position;

        /**
         * A copy of the last ACTION_DOWN on the "more" button; it stays null until the first such
         * touch.
         */
        public MotionEvent event;
        public LinearLayout headerLayout;
        public RoundView headIcon;
        public TextView nickName;
        public TextView actionFollow;
        public ImageView actionMore;
        public LinearLayout division;

        public BaseArticleViewHolder(@NonNull View itemView) {
            super(itemView);
            headerLayout = itemView.findViewById(R.id.base_article_header_view);
            headIcon = itemView.findViewById(R.id.base_article_header_head_image);
            nickName = itemView.findViewById(R.id.base_article_header_nick_name);
            actionFollow = itemView.findViewById(R.id.base_article_header_action_follow);
            actionMore = itemView.findViewById(R.id.base_article_header_action_more);
            division = itemView.findViewById(R.id.division_view);

            // Remember the touch-down event so the "more" menu can be positioned at it
            actionMore.setOnTouchListener((v, event) -> {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    // obtain makes a copy because the framework recycles the event it passes in
                    // after dispatch.
                    this.event = MotionEvent.obtain(event);
                }
                // Returning false leaves the touch unconsumed, so the click listener below still
                // fires.
                return false;
            });

            actionMore.setOnClickListener(v -> {
                // Passes the follow view, the stored touch-down and the position from the last
                // bind.
                if (listener != null) listener.onActionMore(actionFollow, event, position);
            });
        }


    }

    /**
     * The whole row's tap reports its bound position to onItemClick.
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
            labelName = itemView.findViewById(R.id.item_article_label_name);
            labelNum = itemView.findViewById(R.id.item_article_label_num);
            readVol = itemView.findViewById(R.id.base_article_footer_reading_volume);
            discussVol = itemView.findViewById(R.id.base_article_footer_discuss_volume);
            zanVol = itemView.findViewById(R.id.base_article_footer_zan_volume);

            itemView.setOnClickListener(v -> {
                if (listener != null) listener.onItemClick(position);
            });
        }
    }

    /**
     * The like, discuss and share footer areas and the row itself each report the position from
     * the last bind.
     */
    public class TalkViewHolder extends BaseArticleViewHolder {

        private TextView content;
        private NineGridView nineGridView;
        private TextView zhanWei;

        private LinearLayout zanLayout;
        private ImageView zan;
        private TextView zanNum;

        private LinearLayout discussLayout;
        private TextView discussCount;

        private LinearLayout shareLayout;

        public TalkViewHolder(@NonNull View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.item_talk_content);
            nineGridView = itemView.findViewById(R.id.item_talk_nine_grid);
            zhanWei = itemView.findViewById(R.id.nine_grid_view_text);

            zanLayout = itemView.findViewById(R.id.base_article_footer_zan);
            zan = itemView.findViewById(R.id.base_article_footer_zan_state);
            zanNum = itemView.findViewById(R.id.base_article_footer_zan_num);

            discussLayout = itemView.findViewById(R.id.base_article_footer_discuss);
            discussCount = itemView.findViewById(R.id.base_article_footer_discuss_count);

            shareLayout = itemView.findViewById(R.id.base_article_footer_share);

            zanLayout.setOnClickListener(v -> {
                if (listener != null) listener.onZan(position);
            });

            discussLayout.setOnClickListener(v -> {
                if (listener != null) listener.onDiscuss(position);
            });

            shareLayout.setOnClickListener(v -> {
                if (listener != null) listener.onShare(position);
            });

            itemView.setOnClickListener(v -> {
                if (listener != null) listener.onItemClick(position);
            });
        }
    }

    /**
     * Copies the split URLs into a new list in the same order.
     */
    private List<String> getImages(String[] texts) {
        List<String> images = new ArrayList<>();
        for (int i = 0; i < texts.length; i++)
            images.add(texts[i]);

        return images;
    }

    /**
     * Loads the URL as a bitmap into the view, using the memory cache and Glide's automatic disk
     * caching, and shows errorResImage if the load fails.
     */
    private void loadImage(ImageView view, String url, int errorResImage) {
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(false)
                .error(errorResImage)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        Glide.with(view.getContext())
                .asBitmap()
                .load(url)
                .apply(options)
                .into(view);
    }
}
