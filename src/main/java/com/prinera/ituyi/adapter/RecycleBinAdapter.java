/*
 * Shows articles in a BaseRecycleAdapter list, each row with a cover image, title, view count and
 * either a checkbox or an ellipsis control. When an article's show-box flag is set, row taps go to
 * observer.onState for checking; otherwise they go to onItemClick, and the ellipsis reports
 * onEllipsis. refreshItemState and removeItem find rows by article id in a list the caller passes
 * in. refreshItemState redraws the matches with notifyItemChanged at index plus one. removeItem
 * deletes the matching indices from the adapter's data.
 */
package com.prinera.ituyi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinera.ituyi.R;
import com.prinera.ituyi.observer.IOpusListAdapterObserver;
import com.prinono.base.xnet.bean.Article;
import com.prinono.xbase.base.BaseRecycleAdapter;
import com.prinono.xbase.biz.PerfectClickListener;
import com.prinono.xbase.view.RoundTopView;

import java.util.ArrayList;
import java.util.List;

public class RecycleBinAdapter extends BaseRecycleAdapter<Article,RecycleBinAdapter.OpusListVH> {

    private IOpusListAdapterObserver observer;

    public void setObserver(IOpusListAdapterObserver observer){
        this.observer = observer;
    }

    public RecycleBinAdapter(Context context) {
        super(context);
    }

    /**
     * Every article whose id matches gets the checked value. Each article needs a non-null id, or
     * equals throws.
     */
    public void refreshItemState(String id,boolean checked,List<Article> articles){
        List<Integer> pos = new ArrayList<>();
        for (int i = 0; i < articles.size(); i++) {
            Article article = articles.get(i);
            String articleId = article.getId();
            if (articleId.equals(id)){
                article.setChecked(checked);
                pos.add(i);
            }
        }
        for (Integer p : pos){
            // Adapter positions are the list index plus one: article 0 is redrawn as position 1.
            notifyItemChanged(p + 1);
        }
    }

    /**
     * Collects the matching indices in articles but removes them from the adapter's own data, so
     * both lists must share the same order.
     */
    public void removeItem(String id, List<Article> articles){
        List<Integer> pos = new ArrayList<>();
        for (int i = 0; i < articles.size(); i++) {
            Article article = articles.get(i);
            String articleId = article.getId();
            if (articleId.equals(id)){
                pos.add(i);
            }
        }
        // Walks the matches from last to first so earlier indices stay valid: matches 2 and 5
        // remove index 5, then 2.
        for (int i = pos.size() - 1; i >= 0; i--){
            // The cast selects List.remove(int index) rather than remove(Object), so removal is by
            // position.
            data.remove((int) pos.get(i));
            notifyDataSetChanged();
        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    protected RecyclerView.ViewHolder onSetUpViewHolder(View itemView) {
        return new OpusListVH(itemView);
    }

    @Override
    protected void onBindView(OpusListVH holder, Article item, int position) {
        holder.position = position;
        String images = item.getImages();
        // An empty or null image string is passed as an empty string, and login_bg is the fallback
        // resource.
        loadImage(holder.image,TextUtils.isEmpty(images)?"":images,R.mipmap.login_bg);
        holder.title.setText(item.getTitle());
        // The view count is followed by the 阅读 label with no space.
        holder.count.setText(item.getViews() + "阅读");
        boolean showBox = item.isShowBox();
        // In checkbox mode the ellipsis is always hidden; otherwise it shows only for articles
        // whose isOther is false.
        if (showBox){
            holder.state.setVisibility(View.VISIBLE);
            holder.ellipsis.setVisibility(View.GONE);
        }else {
            holder.state.setVisibility(View.GONE);
            boolean flag = item.isOther();
            if (flag){
                holder.ellipsis.setVisibility(View.GONE);
            }else {
                holder.ellipsis.setVisibility(View.VISIBLE);
            }
        }
        // The checked state is set even when the checkbox is hidden, so it is correct as soon as
        // checkbox mode turns on.
        holder.state.setChecked(item.isChecked());
        holder.itemView.setOnClickListener(new PerfectClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (observer != null){
                    // Reads the show-box flag at click time, so switching modes on the article
                    // changes the callback without a rebind.
                    if (item.isShowBox()){
                        observer.onState(position);
                    }else {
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

    public class OpusListVH extends RecyclerView.ViewHolder{

        private RoundTopView image;
        private TextView title,count;
        private ImageView ellipsis;
        private CheckBox state;
        /**
         * Set on each bind and read by the ellipsis click handler.
         */
        private int position;
        /**
         * Same view as the inherited itemView; this field hides the base ViewHolder field of the
         * same name.
         */
        private View itemView;

        public OpusListVH(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            image = itemView.findViewById(R.id.item_adapter_opus_list_image);
            title = itemView.findViewById(R.id.item_adapter_opus_list_title);
            count = itemView.findViewById(R.id.item_adapter_opus_list_count);
            ellipsis = itemView.findViewById(R.id.item_adapter_opus_list_ellipsis);
            state = itemView.findViewById(R.id.item_adapter_opus_list_state);
            ellipsis.setOnClickListener(new PerfectClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (observer != null){
                        observer.onEllipsis(position);
                    }
                }
            });
        }
    }
}
