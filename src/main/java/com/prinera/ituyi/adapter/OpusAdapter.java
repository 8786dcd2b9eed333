/*
 * Shows a grid of Article works in which each bean's flag decides how its row is drawn: a drafts
 * entry (1), a cover item (-1), or a regular work with a read count. For the user's own works, a
 * regular row also shows an ellipsis button. Taps on a row and on its ellipsis reach the
 * IOpusClickBiz set through setIOpusClickBiz, using the holder's stored position. refreshItemCount
 * and refreshItemInfo update matching beans in place by id and notify those rows, treating each
 * adapter row as its data index plus one. updateView and removeItem reset the drafts flag so that
 * the drafts row is filled again on the next bind.
 */
package com.prinera.ituyi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinera.ituyi.R;
import com.prinera.ituyi.observer.IOpusClickBiz;
import com.prinono.base.xnet.bean.Article;
import com.prinono.xbase.base.BaseRecycleAdapter;
import com.prinono.xbase.biz.PerfectClickListener;
import com.prinono.xbase.view.RoundTopView;

import java.util.ArrayList;
import java.util.List;

public class OpusAdapter extends BaseRecycleAdapter<Article, OpusAdapter.OpusVH> {
    /**
     * Null until setIOpusClickBiz is called. The holder's click listeners check for null before
     * using it.
     */
    private IOpusClickBiz listener;
    /**
     * Only the first flag 1 item bound after updateView or removeItem fills in the drafts content.
     * The flag then stays false until one of those two methods resets it, and that item's position
     * is kept so later binds at the same position fill in the drafts content again.
     */
    private boolean isOneDraft = true;
    /**
     * Stays -1 until a flag 1 row has been bound.
     */
    private int draftPosition = -1;

    public OpusAdapter(Context mContext) {
        super(mContext);
    }

    public void setIOpusClickBiz(IOpusClickBiz biz) {
        this.listener = biz;
    }

    @Override
    protected RecyclerView.ViewHolder onSetUpViewHolder(View itemView) {
        return new OpusVH(itemView);
    }

    /**
     * Copies the counters and the like, follow and collection flags from the given article into
     * every bean with the same id, then notifies each changed row. Returns without any change when
     * no data is set.
     */
    public void refreshItemCount(Article article) {
        List<Integer> positions = new ArrayList<>();
        if (this.data == null) {
            return;
        }
        // More than one bean can share the id, so indices are collected first and every
        // notification runs after all beans are updated.
        for (int i = 0; i < this.data.size(); i++) {
            Article opus = this.data.get(i);
            if (article.getId().equals(opus.getId())) {
                opus.setComment(article.getComment());
                opus.setViews(article.getViews());
                opus.setLikes(article.getLikes());
                opus.setIs_like(article.isIs_like());
                opus.setIs_follow(article.isIs_follow());
                opus.setIs_collection(article.isIs_collection());
                positions.add(i);
            }
        }
        for (Integer position : positions) {
            // Rows are offset by one from data indices, so a match at index 0 refreshes row 1.
            notifyItemChanged(position + 1);
        }
    }

    /**
     * Matches beans by id in the same way as refreshItemCount, but copies the images, title and
     * visibility.
     */
    public void refreshItemInfo(Article newArticle) {
        List<Integer> positions = new ArrayList<>();
        if (this.data == null) {
            return;
        }
        for (int i = 0; i < this.data.size(); i++) {
            Article opus = this.data.get(i);
            if (newArticle.getId().equals(opus.getId())) {
                opus.setImages(newArticle.getImages());
                opus.setTitle(newArticle.getTitle());
                opus.setVisibility(newArticle.getVisibility());
                positions.add(i);
            }
        }
        for (Integer position : positions) {
            notifyItemChanged(position + 1);
        }
    }

    public void removeItem(int position) {
        this.data.remove(position);
        // A full refresh is used because removing an item shifts the position of every later row.
        notifyDataSetChanged();
        isOneDraft = true;
    }

    @Override
    public void updateView(List<Article> data) {
        super.updateView(data);
        isOneDraft = true;
    }

    @Override
    protected void onBindView(OpusVH holder, Article bean, int position) {
        holder.position = position;
        // flag 1: 草稿箱入口, flag -1: 封面项
        if (bean.getFlag() == 1) {
            // A flag 1 row bound while the flag is false, at a position other than draftPosition,
            // gets no binding in this branch.
            if (isOneDraft || position == draftPosition) {
                loadImage(holder.image, bean.getCoverImage(), R.mipmap.login_bg);
                holder.title.setText("草稿箱");
                // For a drafts entry, the views field is shown as the number of drafts.
                holder.readNum.setText(bean.getViews() + "篇草稿");
                holder.readNum.setVisibility(View.VISIBLE);
                holder.draftLayout.setVisibility(View.VISIBLE);
                holder.ellipsis.setVisibility(View.GONE);
                // Records where the drafts row is, so that rebinding it at the same position fills
                // it again.
                draftPosition = position;
                isOneDraft = false;
            }
        } else if (bean.getFlag() == -1) {
            holder.readNum.setVisibility(View.INVISIBLE);
            holder.ellipsis.setVisibility(View.GONE);
            // An empty title falls back to the author name followed by "的爱涂艺".
            holder.title.setText(TextUtils.isEmpty(bean.getTitle()) ? bean.getAuthorName() + "的爱涂艺" : bean.getTitle());
            loadImage(holder.image, bean.getCoverImage(), R.mipmap.login_bg);
            holder.draftLayout.setVisibility(View.GONE);
        } else {
            holder.title.setText(TextUtils.isEmpty(bean.getTitle()) ? bean.getAuthorName() + "的爱涂艺" : bean.getTitle());
            holder.readNum.setText(bean.getViews() + "阅读");
            holder.readNum.setVisibility(View.VISIBLE);
            // The first comma-separated entry is the cover, so "a.jpg,b.jpg" loads "a.jpg". An
            // images string made only of commas splits into an empty array, and an empty url is
            // then loaded.
            String[] split = bean.getImages().split(",");
            loadImage(holder.image, split.length <= 0 ? "" : split[0], R.mipmap.login_bg);
            holder.draftLayout.setVisibility(View.GONE);
            // Only the user's own works get the ellipsis button.
            if (bean.isSelf())
                holder.ellipsis.setVisibility(View.VISIBLE);
            else
                holder.ellipsis.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_item_adapter_opus;
    }

    public class OpusVH extends RecyclerView.ViewHolder {
        private RoundTopView image;
        private TextView title, readNum;
        private ImageView ellipsis, draftImage;
        private int position;
        private RelativeLayout draftLayout;

        public OpusVH(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_opus_image);
            title = itemView.findViewById(R.id.item_opus_title);
            readNum = itemView.findViewById(R.id.item_opus_read_num);
            ellipsis = itemView.findViewById(R.id.item_opus_ellipsis);
            draftLayout = itemView.findViewById(R.id.item_opus_layout_image_draft);
            draftImage = itemView.findViewById(R.id.item_opus_image_draft);
            // Reads the holder's position field, which onBindView updates on each bind.
            itemView.setOnClickListener(new PerfectClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            ellipsis.setOnClickListener(new PerfectClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (listener != null) {
                        listener.onEllipsis(position);
                    }
                }
            });
        }
    }
}
