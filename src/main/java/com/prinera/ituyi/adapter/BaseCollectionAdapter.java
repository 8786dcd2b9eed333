/*
 * Shows a list of Article records in a RecyclerView, with one of two row layouts chosen by each
 * article's flag. Flag 2 gets the talk layout with a nine-image grid, and any other value gets the
 * article layout with one large image. Both row holders extend a shared header holder that shows
 * the avatar, name, follow state and the delete and more actions. Every click is passed to the
 * single IArticleItemClickBiz listener as a row position. The update methods only change article
 * fields and the refresh methods only notify, so a redraw needs one of each.
 */
package com.prinera.ituyi.adapter;

import android.text.TextUtils;
import android.util.Log;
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
import com.prinono.xbase.biz.PerfectClickListener;
import com.prinono.xbase.utils.DateUtils;
import com.prinono.xbase.utils.ObjectUtils;
import com.prinono.xbase.utils.ResourceUtil;
import com.prinono.xbase.utils.SysUtils;
import com.prinono.xbase.view.RoundView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BaseCollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference from refreshView, so removeItem, resetView and refreshItemCount change the
     * caller's list as well. It stays null until refreshView is called, and getItemCount reports 0
     * until then.
     */
    private List<Article> data;
    private IArticleItemClickBiz listener;


    /**
     * The ordinal of each constant is used as the RecyclerView view type. getItemViewType and
     * onCreateViewHolder both read ordinal(), so they stay in step if the constants are reordered.
     */
    enum itemType {
        talk,
        article;
    }

    public void setIArticleItemClickBiz(IArticleItemClickBiz leastener) {
        this.listener = leastener;
    }

    public void refreshView(List<Article> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Removes by index and rebinds every row, so each holder's stored position is refreshed. It
     * throws if position is out of range or no list has been set.
     */
    public void removeItem(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Scans the passed list, not the held one, for articles by author id. For each match it
     * notifies the index plus one: matches at indexes 0 and 3 notify rows 1 and 4. It changes no
     * data, and any entry with a null author id makes equals throw.
     */
    public void refreshItem(String id, List<Article> data) {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getAuthorId().equals(id)) {
                positions.add(i);
            }
        }
        for (Integer i : positions) {
            notifyItemChanged(i + 1);
        }
    }


    /**
     * Works like refreshItem but matches on article id. It is the redraw step after
     * updateItemZanState.
     */
    public void refreshZanItem(String id, List<Article> data) {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId().equals(id)) {
                positions.add(i);
            }
        }
        for (Integer i : positions) {
            notifyItemChanged(i + 1);
        }
    }

    /**
     * Copies the comment, view and like counts and the like, follow and collection flags from
     * article onto every held entry with the same id. It then notifies each match at its index
     * plus one. It returns early when no list is held, and article.getId() must be non-null.
     */
    public void refreshItemCount(Article article) {
        List<Integer> positions = new ArrayList<>();
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            Article x = data.get(i);
            if (article.getId().equals(x.getId())) {
                x.setComment(article.getComment());
                x.setViews(article.getViews());
                x.setLikes(article.getLikes());
                x.setIs_like(article.isIs_like());
                x.setIs_follow(article.isIs_follow());
                x.setIs_collection(article.isIs_collection());
                positions.add(i);
            }
        }
        for (Integer i : positions) {
            notifyItemChanged(i + 1);
        }
    }

    /**
     * Sets the follow flag on every article by this author in the passed list without notifying.
     * refreshItem redraws those rows afterwards.
     */
    public void updateItemFollow(String id, boolean follow, List<Article> data) {
        for (Article a : data) {
            if (a.getAuthorId().equals(id)) {
                a.setIs_follow(follow);
            }
        }
    }

    public List<Article> getData() {
        return data;
    }

    /**
     * For each article with this id, sets the like flag and moves the count by one: likes 5 with
     * state true gives 6, and with false gives 4. The count moves on every call whatever the
     * current flag is, so two calls with true on 5 give 7. No redraw is triggered.
     */
    public void updateItemZanState(String id, boolean state, List<Article> data) {
        for (Article a : data) {
            if (a.getId().equals(id)) {
                a.setIs_like(state);
                if (state) {
                    a.setLikes(a.getLikes() + 1);
                } else {
                    a.setLikes(a.getLikes() - 1);
                }
            }
        }
    }

    /**
     * Empties the held list in place and redraws. A null or empty list returns at once without
     * notifying.
     */
    public void resetView() {
        if (ObjectUtils.isEmpty(this.data)) {
            return;
        }
        this.data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return ObjectUtils.isEmpty(this.data) ? 0 : this.data.size();
    }

    /**
     * Indexes the held list directly, so it throws when no list is set or pos is out of range.
     */
    public Article getItem(int pos) {
        return this.data.get(pos);
    }


    @Override
    public int getItemViewType(int position) {
        // Flag 2 selects the talk layout. Flag 0 and any other value fall through to the article
        // layout.
        if (getItem(position).getFlag() == 2) {
            return itemType.talk.ordinal();
        } else if (getItem(position).getFlag() == 0) {
            return itemType.article.ordinal();
        }
        return itemType.article.ordinal();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType, which only returns these two ordinals, so the
        // null return is never reached from it.
        if (viewType == itemType.article.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.layout_item_article,
                    parent, false);
            ArticleViewHolder viewHolder = new ArticleViewHolder(view);
            return viewHolder;
        } else if (viewType == itemType.talk.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.layout_item_article_talk,
                    parent, false);
            TalkViewHolder viewHolder = new TalkViewHolder(view);
            return viewHolder;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so a given article's id changes whenever rows before it are
        // inserted or removed.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        Article article = getItem(position);
        // This header binding runs for both holder kinds before the kind-specific part.
        if (holder instanceof BaseArticleViewHolder) {

            BaseArticleViewHolder formatView = (BaseArticleViewHolder) holder;
            // Hides the divider only under the last row.
            if (position == data.size() - 1) {
                formatView.division.setVisibility(View.GONE);
            } else {
                formatView.division.setVisibility(View.VISIBLE);
            }
            // The click listeners created in the holder constructors read this field when clicked,
            // so it must be refreshed on every bind.
            formatView.position = position;
            loadImage(formatView.headIcon, article.getAuthorAvatar(), R.mipmap.ituyi);
            formatView.nickName.setText(article.getAuthorName());
            formatView.actionFollow.setTextColor(article.getFollowStateColor());
            formatView.actionFollow.setText(article.getFollowStateText());

            // The lambda captures the position at bind time, not the holder field.
            formatView.headerLayout.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onHomePage(position);
                }
            });


            // In collection mode the follow button is always clickable, "more" is hidden, and the
            // relative publish time is shown. Otherwise the button is clickable only while the
            // author is not followed.
            if (article.isCollectShow()) {
                formatView.actionFollow.setOnClickListener(v1 -> {
                    if (listener != null) {
                        listener.onActionFollow(position);
                    }
                });
                formatView.actionMore.setVisibility(View.GONE);
                formatView.relatedDesc.setVisibility(View.VISIBLE);
                // Shows the formatTime result followed by a fixed text suffix.
                formatView.relatedDesc.setText(formatTime(article.getPublishTime()) + "发布了作品");
            } else {
                formatView.actionMore.setVisibility(View.VISIBLE);
                formatView.relatedDesc.setVisibility(View.GONE);
                if (!article.isIs_follow()) {
                    formatView.actionFollow.setOnClickListener(v1 -> {
                        if (listener != null) {
                            listener.onActionFollow(position);
                        }
                    });
                } else {
                    // Clears any listener left from an earlier bind of this recycled holder.
                    formatView.actionFollow.setOnClickListener(null);
                }
            }


            // An article with is_delete equal to 1 swaps the follow button for the delete icon.
            // Any other value shows follow and hides delete.
            if (article.getIs_delete() == 1) {
                formatView.actionFollow.setVisibility(View.GONE);
                formatView.actionDelete.setVisibility(View.VISIBLE);
            } else {
                formatView.actionFollow.setVisibility(View.VISIBLE);
                formatView.actionDelete.setVisibility(View.GONE);
            }
        }


        if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder view = (ArticleViewHolder) holder;
            view.position = position;
            // A deleted article hides the image and replaces the title with a fixed notice.
            if (article.getIs_delete() == 1) {
                view.bigImageLayout.setVisibility(View.GONE);
                view.title.setText("该作品已被作者删除");
            } else {
                view.bigImageLayout.setVisibility(View.VISIBLE);
                // An empty title falls back to the author name plus a fixed suffix.
                if (TextUtils.isEmpty(article.getTitle())) {
                    view.title.setText(article.getAuthorName() + "的爱涂艺");
                } else {
                    view.title.setText(article.getTitle());
                }

                // The whole images string is loaded as a single path for the large image.
                if (TextUtils.isEmpty(article.getImages())) {
                    view.bigImageLayout.setVisibility(View.GONE);
                } else {
                    view.bigImageLayout.setVisibility(View.VISIBLE);
                    loadImage(view.bigImage, article.getImages(), R.mipmap.login_bg);
                }
                view.labelNum.setText(article.getImageNum()+"图");
                view.readVol.setText(article.getViews() + "阅读量");
                view.discussVol.setText(article.getComment() + "评论");
                view.zanVol.setText(article.getLikes() + "点赞");
            }
        } else if (holder instanceof TalkViewHolder) {
            TalkViewHolder view = (TalkViewHolder) holder;
            // A deleted talk hides the grid, its placeholder and the footer, and shows a fixed
            // notice in the content view.
            if (article.getIs_delete() == 1) {
                view.nineGridView.setVisibility(View.GONE);
                view.zhanWei.setVisibility(View.GONE);
                view.footView.setVisibility(View.GONE);
                view.content.setVisibility(View.VISIBLE);
                view.content.setText("该作品已被作者删除");
            } else {
                view.footView.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(article.getContent())) {
                    view.content.setVisibility(View.GONE);
                } else {
                    view.content.setVisibility(View.VISIBLE);
                }
                // The text is set even when the view is hidden, so an empty content string still
                // replaces the text from a previous bind.
                view.content.setText(article.getContent());
                view.zanNum.setText(article.getLikes() + "");
                if (article.isIs_like()) {
                    view.zan.setImageResource(R.mipmap.icon_zan);
                } else {
                    view.zan.setImageResource(R.mipmap.icon_unzan);
                }
                // The comment count appears only when it is above 0. Otherwise the discuss label
                // string is shown.
                if (article.getComment() > 0) {
                    view.discussCount.setText(article.getComment() + "");
                } else {
                    view.discussCount.setText(ResourceUtil.getString(R.string.discuss));
                }
                // The images string is comma-separated: "a,b,c" gives three URLs. Java's split
                // drops trailing empty pieces, so "a,b," gives two. The placeholder becomes
                // INVISIBLE here, which keeps its space, and VISIBLE when there are no images.
                if (article.getImages() != null && !TextUtils.isEmpty(article.getImages())) {
                    String[] images = article.getImages().split(",");
                    view.nineGridView.setVisibility(View.VISIBLE);
                    view.zhanWei.setVisibility(View.INVISIBLE);
                    // The grid gets the row position and a spacing of 20. Picture taps go to the
                    // listener unless SysUtils.isFastClick reports a rapid repeat.
                    view.nineGridView.setItemPosition(position).setSpacingOverride(20)
                            .setListener((index, imagePosition, url, imageList, view1) -> {
                                if (SysUtils.isFastClick()) {
                                    return;
                                }
                                if (listener != null) {
                                    listener.onPictureClick(imagePosition, imageList);
                                }
                            }).setData(images.length > 0 ? getImages(images) : new ArrayList<>());
                } else {
                    view.nineGridView.setVisibility(View.GONE);
                    view.zhanWei.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    //时间转换
    public String formatTime(String strDate){
        // Parses the publish-time string into a Date and returns DateUtils' description of the
        // span from then until now. The same value is computed twice, once for the log and once as
        // the result.
        Log.e("时间",DateUtils.getBetweenDayTime(DateUtils.converToDate(strDate),new Date()));
       return DateUtils.getBetweenDayTime(DateUtils.converToDate(strDate),new Date());
    }


    /**
     * Copies the split URLs, in order, into a new ArrayList for the grid.
     */
    private List<String> getImages(String[] images) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < images.length; i++) {
            result.add(images[i]);
        }
        return result;
    }

    private void loadImage(ImageView view, String path, int place) {
        // Glide loads the path as a bitmap, with the memory cache allowed and automatic disk
        // caching. The place drawable is shown only on error; no placeholder appears while
        // loading.
        RequestOptions options = new RequestOptions().skipMemoryCache(false).error(place)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(view.getContext()).asBitmap().load(path).apply(options).into(view);
    }

    /**
     * The listeners are attached once per holder and read the inherited position field at click
     * time, so they follow whichever row the holder is currently bound to.
     */
    public class TalkViewHolder extends BaseArticleViewHolder {

        private NineGridView nineGridView;
        private TextView content;
        private TextView zhanWei;
        private LinearLayout footView;
        private LinearLayout zanLayout;
        private ImageView zan;
        private TextView zanNum;
        private LinearLayout discussLayout;
        private TextView discussCount;
        private LinearLayout shareLayout;

        public TalkViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.item_talk_content);
            nineGridView = itemView.findViewById(R.id.item_talk_nine_grid);
            zhanWei = itemView.findViewById(R.id.nine_grid_view_text);
            footView = itemView.findViewById(R.id.item_talk_foot_view);
            zanLayout = itemView.findViewById(R.id.base_article_footer_zan);
            zan = itemView.findViewById(R.id.base_article_footer_zan_state);
            zanNum = itemView.findViewById(R.id.base_article_footer_zan_num);
            discussLayout = itemView.findViewById(R.id.base_article_footer_discuss);
            discussCount = itemView.findViewById(R.id.base_article_footer_discuss_count);
            shareLayout = itemView.findViewById(R.id.base_article_footer_share);
            // Likes are handled through the listener using this holder's current row position.
            zanLayout.setOnClickListener(v -> {
                //点赞
                if (listener != null) {
                    listener.onZan(position);
                }
            });

            discussLayout.setOnClickListener(v -> {
                //评论
                if (listener != null) {
                    listener.onDiscuss(position);
                }
            });
            shareLayout.setOnClickListener(v -> {
                //分享
                if (listener != null) {
                    listener.onShare(position);
                }
            });
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            });
        }
    }

    /**
     * Row holder for ordinary articles. Tapping the whole row reports the stored position through
     * onItemClick.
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


        public ArticleViewHolder(View itemView) {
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
                if (listener != null) {
                    listener.onItemClick(position);
                }
            });
        }
    }

    /**
     * Shared header views for both row kinds, together with the position field the subclasses'
     * click listeners read.
     */
    public class BaseArticleViewHolder extends RecyclerView.ViewHolder {
        public ImageView actionDelete;
        public LinearLayout headerLayout;
        public RoundView headIcon;
        public TextView nickName;
        public TextView actionFollow;
        public ImageView actionMore;
        public TextView relatedDesc;
        public LinearLayout division;
        /**
         * The last ACTION_DOWN copy captured on the "more" icon. It stays null until the icon is
         * first pressed.
         */
        public MotionEvent event;
        public int position;

        public BaseArticleViewHolder(View v) {
            super(v);
            headerLayout = (LinearLayout) v.findViewById(R.id.base_article_header_view);
            headIcon = (RoundView) v.findViewById(R.id.base_article_header_head_image);
            nickName = (TextView) v.findViewById(R.id.base_article_header_nick_name);
            relatedDesc = (TextView) v.findViewById(R.id.base_article_header_related_desc);
            actionFollow = (TextView) v.findViewById(R.id.base_article_header_action_follow);
            actionDelete = (ImageView) v.findViewById(R.id.base_article_header_action_delete);
            actionMore = (ImageView) v.findViewById(R.id.base_article_header_action_more);
            division = (LinearLayout) v.findViewById(R.id.division_view);
            // Keeps a copy of each ACTION_DOWN, since the framework reuses the original event, so
            // the click handler can report where the press happened. Returning false lets normal
            // click handling go on.
            actionMore.setOnTouchListener((v1, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    this.event = MotionEvent.obtain(event);
                }
                return false;
            });

            // Delete taps go through PerfectClickListener, whose onNoDoubleClick hook forwards the
            // current position.
            actionDelete.setOnClickListener(new PerfectClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    //删除
                    if (listener != null) {
                        listener.onActionDelete(position);
                    }
                }
            });

            actionMore.setOnClickListener(v1 -> {
                //更多
                if (listener != null) {
                    // Passes the follow view, the last saved down event and the position.
                    listener.onActionMore(actionFollow, event, position);
                }
            });

        }
    }
}
