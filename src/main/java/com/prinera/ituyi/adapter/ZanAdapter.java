/*
 * Binds a list of Article records to RecyclerView rows in one of two layouts, chosen per item by
 * its flag: a picture article row, or a talk row with a grid of images. Both row holders share a
 * header holder (avatar, name, follow and more actions). Every tap goes to one
 * IArticleItemClickBiz listener together with the row's bound position. The list given to
 * refreshView is kept by reference, so the refresh methods edit those same Article objects in
 * place and then ask for matching rows to be rebound. The update methods change only the model and
 * send no notify call.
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

public class ZanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference from refreshView and null until then; getItemCount treats null or empty as
     * zero rows.
     */
    private List<Article> data;
    /**
     * Receives every row and header tap; each call site checks for null, so taps are ignored while
     * it is unset.
     */
    private IArticleItemClickBiz listener;

    public void setIArticleItemClickBiz(IArticleItemClickBiz listener) {
        this.listener = listener;
    }

    public void refreshView(List<Article> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * 根据作者id刷新item
     */
    public void refreshItem(String id, List<Article> data) {
        // Scans the list passed in rather than the held one and collects every index whose author
        // matches, so all of that author's rows redraw.
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getAuthorId().equals(id)) {
                ids.add(i);
            }
        }
        for (Integer i : ids) {
            // The notified adapter position is the list index plus one, e.g. index 0 notifies
            // position 1.
            notifyItemChanged(i + 1);
        }
    }

    /**
     * 根据id刷新点赞状态
     */
    public void refreshZanItem(String id, List<Article> data) {
        // Matches on the article id rather than the author id, then notifies with the same
        // plus-one shift.
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId().equals(id)) {
                ids.add(i);
            }
        }
        for (Integer i : ids) {
            notifyItemChanged(i + 1);
        }
    }


    /**
     * 刷新 点赞 评论 浏览数
     */
    public void refreshItemCount(Article article) {
        List<Integer> idxs = new ArrayList<>();
        // Returns before any work when no list has been set.
        if (data == null) return;
        for (int i = 0; i < data.size(); i++) {
            Article article1 = data.get(i);
            // Copies the counters and the like, follow and collection flags onto each held article
            // with the same id, so the row rebinds with the new values.
            if (article.getId().equals(article1.getId())) {
                article1.setComment(article.getComment());
                article1.setViews(article.getViews());
                article1.setLikes(article.getLikes());
                article1.setIs_like(article.isIs_like());
                article1.setIs_follow(article.isIs_follow());
                article1.setIs_collection(article.isIs_collection());
                idxs.add(i);
            }
        }

        for (Integer idx : idxs) {
            notifyItemChanged(idx + 1);
        }

    }

    /**
     * 刷新 作品的基本信息
     */
    public void refreshItemInfo(Article item) {
        List<Integer> ids = new ArrayList<>();
        if (data == null) return;
        for (int i = 0; i < data.size(); i++) {
            Article article = data.get(i);
            // Copies only the images, title and visibility; counters and flags keep their old
            // values.
            if (item.getId().equals(article.getId())) {
                article.setImages(item.getImages());
                article.setTitle(item.getTitle());
                article.setVisibility(item.getVisibility());
                ids.add(i);
            }
        }

        for (Integer i : ids) {
            notifyItemChanged(i + 1);
        }

    }

    /**
     * 更新是否关注
     */
    public void updateItemFollow(String uid, boolean isfollow, List<Article> data) {
        // Edits only the model and sends no notify, so rows show the new follow state only after a
        // later refresh such as refreshItem.
        for (Article article : data) {
            if (article.getAuthorId().equals(uid))
                article.setIs_follow(isfollow);
        }
    }

    /**
     * 更新点赞状态
     */
    public void updateItemZanState(String articleId, boolean iszan, List<Article> data) {
        for (Article article : data) {
            if (article.getId().equals(articleId)) {
                article.setIs_like(iszan);
                // Moves the count with the flag, e.g. 5 likes with iszan true gives 6 and with
                // false gives 4; two calls with the same flag move it twice.
                article.setLikes(article.getLikes() + (iszan ? 1 : -1));
            }
        }
    }


    public void resetView() {
        // Skips the notify when there is nothing to clear.
        if (ObjectUtils.isEmpty(data)) return;
        // Clears the same list object that was passed to refreshView, so the caller's list is
        // emptied too.
        data.clear();
        notifyDataSetChanged();
    }


    public void setOnItemClickListener() {

    }


    @Override
    public int getItemCount() {
        return ObjectUtils.isEmpty(data) ? 0 : data.size();
    }

    /**
     * No bounds check is made; position must be below getItemCount.
     */
    public Article getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        Article dataBean = getItem(position);
        // Flag 2 picks the talk layout; any other flag value falls back to the article layout.
        if (dataBean.getFlag() == 2) {
            return itemType.talk.ordinal();
        }
        return itemType.article.ordinal();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns only these two ordinals, so the final null is reached only for
        // some other view type.
        if (viewType == itemType.article.ordinal()) {
            final View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_article, parent, false);
            return new ArticleViewHolder(item);
        } else if (viewType == itemType.talk.ordinal()) {
            final View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_article_talk, parent, false);
            return new TalkViewHolder(item);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Article item = getItem(position);

        // Both holders extend BaseArticleViewHolder, so the header is bound for every row before
        // the part specific to its type.
        if (holder instanceof BaseArticleViewHolder) {
            BaseArticleViewHolder holder1 = (BaseArticleViewHolder) holder;
            // 分割线的显示位置
            if (position == data.size() - 1)
                holder1.division.setVisibility(View.GONE);
            else
                holder1.division.setVisibility(View.VISIBLE);
            // Stored so the holder's own click listeners report the row that was last bound.
            holder1.position = position;

            loadImage(holder1.headIcon, item.getAuthorAvatar(), R.mipmap.ituyi);
            holder1.nickName.setText(item.getAuthorName());

            // The lambda captures this bind's position.
            holder1.headerLayout.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onHomePage(position);
                }
            });
            // INVISIBLE rather than GONE keeps the header's space while the follow and more
            // buttons are hidden.
            holder1.actionFollow.setVisibility(View.INVISIBLE);
            holder1.actionMore.setVisibility(View.INVISIBLE);
            holder1.actionFollow.setTextColor(item.getFollowStateColor());
            holder1.actionFollow.setText(item.getFollowStateText());

            // The follow click handler is attached only when the article's author is not yet
            // followed.
            if (!item.isIs_follow())
                holder1.actionFollow.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onActionFollow(position);
                    }
                });
        }

        if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder holder1 = (ArticleViewHolder) holder;
            holder1.position = position;

            // An empty or null title falls back to text built from the author's name.
            if (TextUtils.isEmpty(item.getTitle())) {
                holder1.title.setText(item.getAuthorName() + "的爱涂艺");
            } else {
                holder1.title.setText(item.getTitle());
            }

            // Hides the cover container when there is no image URL, so no load request is made.
            if (TextUtils.isEmpty(item.getImages())) {
                holder1.bigImageLayout.setVisibility(View.GONE);
            } else {
                holder1.bigImageLayout.setVisibility(View.VISIBLE);
                loadImage(holder1.bigImage, item.getImages(), R.mipmap.login_bg);
            }

            holder1.labelNum.setText(item.getImageNum() + "图");
            holder1.readVol.setText(item.getViews() + "阅读量");
            holder1.discussVol.setText(item.getComment() + "评论");
            holder1.zanVol.setText(item.getLikes() + "点赞");
        } else if (holder instanceof TalkViewHolder) {
            TalkViewHolder holder1 = (TalkViewHolder) holder;
            if (TextUtils.isEmpty(item.getContent())) {
                holder1.content.setVisibility(View.GONE);
            } else {
                holder1.content.setVisibility(View.VISIBLE);
            }
            holder1.content.setText(item.getContent());

            holder1.zanNum.setText(String.valueOf(item.getLikes()));
            if (item.isIs_like()) {
                holder1.zan.setImageResource(R.mipmap.icon_zan);
            } else {
                holder1.zan.setImageResource(R.mipmap.icon_unzan);
            }

            // A comment count of zero or less shows the discuss label from resources instead of a
            // number.
            if (item.getComment() > 0) {
                holder1.discussCount.setText(item.getComment() + "");
            } else {
                holder1.discussCount.setText(ResourceUtil.getString(R.string.discuss));
            }


            // Images come as one comma-separated string, e.g. "a.jpg,b.jpg" splits into two grid
            // URLs, while "," splits into an empty array and so gives an empty list.
            if (item.getImages() != null && !TextUtils.isEmpty(item.getImages())) {
                String imgUrl = item.getImages();
                String[] imageUrl = imgUrl.split(",");

                holder1.nineGridView.setVisibility(View.VISIBLE);
                // The placeholder text is INVISIBLE while the grid shows, which keeps its space,
                // and becomes visible when there are no images.
                holder1.zhanWei.setVisibility(View.INVISIBLE);
                holder1.nineGridView.setItemPosition(position).setSpacingOverride(20.0F)
                        .setListener((i, position1, url, imageUrls, images) -> {
                            // When SysUtils.isFastClick returns true, the tap is dropped before it
                            // reaches the listener.
                            if (SysUtils.isFastClick()) return;
                            if (listener != null) {
                                listener.onPictureClick(position1, imageUrls);
                            }
                        })
                        .setData(imageUrl.length <= 0 ? new ArrayList<>() : getImages(imageUrl));
            } else {
                holder1.nineGridView.setVisibility(View.GONE);
                holder1.zhanWei.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Copies the split array into a new mutable list in the same order.
     */
    private List<String> getImages(String[] images) {
        List<String> lists = new ArrayList<>();
        for (int i = 0; i < images.length; i++) {
            lists.add(images[i]);
        }
        return lists;
    }


    @Override
    public long getItemId(int position) {
        // Uses the adapter position as the id, so an item's id changes whenever rows shift.
        return position;
    }

    /**
     * Loads the URL as a bitmap through Glide, with the memory cache allowed and automatic disk
     * caching; defaultImage is shown only when loading fails.
     */
    private void loadImage(ImageView iv, String url, int defaultImage) {
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(false)
                .error(defaultImage)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(iv.getContext())
                .asBitmap()
                .load(url)
                .apply(options)
                .into(iv);
    }

    /**
     * 头布局中父布局
     */
    public class BaseArticleViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set on each bind; every click listener in this holder and its subclasses reads it at tap
         * time.
         */
        public int position;
        public LinearLayout headerLayout;
        public RoundView headIcon;
        public TextView nickName;
        public TextView actionFollow;
        public ImageView actionMore;
        public LinearLayout division;
        /**
         * Holds the copy of the last ACTION_DOWN event; it is null until the more button is first
         * touched.
         */
        public MotionEvent event;


        public BaseArticleViewHolder(View itemView) {
            super(itemView);
            headerLayout = itemView.findViewById(R.id.base_article_header_view);
            headIcon = itemView.findViewById(R.id.base_article_header_head_image);
            nickName = itemView.findViewById(R.id.base_article_header_nick_name);
            actionFollow = itemView.findViewById(R.id.base_article_header_action_follow);
            actionMore = itemView.findViewById(R.id.base_article_header_action_more);
            division = itemView.findViewById(R.id.division_view);
            // Keeps a copy of the ACTION_DOWN event and returns false so the touch is not consumed. The
            // click listener below still fires and passes this event to onActionMore.
            actionMore.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    this.event = MotionEvent.obtain(event);
                }
                return false;
            });
            // Passes the follow TextView, the stored down event and the bound position to
            // onActionMore.
            actionMore.setOnClickListener((v) -> {
                if (listener != null) {
                    listener.onActionMore(actionFollow, event, position);
                }

            });
        }

    }


    /**
     * 文章布局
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

        public ArticleViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.item_article_title);
            bigImage = view.findViewById(R.id.item_article_big_image);
            bigImageLayout = view.findViewById(R.id.item_article_big_image_layout);
            labelName = view.findViewById(R.id.item_article_label_name);
            labelNum = view.findViewById(R.id.item_article_label_num);
            readVol = view.findViewById(R.id.base_article_footer_reading_volume);
            discussVol = view.findViewById(R.id.base_article_footer_discuss_volume);
            zanVol = view.findViewById(R.id.base_article_footer_zan_volume);

            // A tap on the whole row reports onItemClick with the bound position.
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            });
        }
    }


    /**
     * 说一说布局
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

        public TalkViewHolder(View view) {
            super(view);
            content = view.findViewById(R.id.item_talk_content);
            nineGridView = view.findViewById(R.id.item_talk_nine_grid);
            zhanWei = view.findViewById(R.id.nine_grid_view_text);
            zanLayout = view.findViewById(R.id.base_article_footer_zan);
            zan = view.findViewById(R.id.base_article_footer_zan_state);
            zanNum = view.findViewById(R.id.base_article_footer_zan_num);
            discussLayout = view.findViewById(R.id.base_article_footer_discuss);
            discussCount = view.findViewById(R.id.base_article_footer_discuss_count);
            shareLayout = view.findViewById(R.id.base_article_footer_share);

            // The like, comment and share areas each make their own listener call with the bound
            // position.
            zanLayout.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onZan(position);
                }
            });
            discussLayout.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onDiscuss(position);
                }
            });
            shareLayout.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onShare(position);
                }
            });

            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            });
        }

    }


    /**
     * 布局类型
     */
    enum itemType {
        /**
         * The ordinals serve as view type values, talk 0 and article 1; creating and choosing
         * holders both use ordinal(), so the two stay consistent.
         */
        talk,
        article
    }
}
