/*
 * Drives a message list whose rows are either a header of four shortcut entries or a content row.
 * getItemViewType maps an IMsg of type 0 to the header ordinal of the nested IM enum and every
 * other type to the content ordinal, and onCreateViewHolder inflates the layout for that number.
 * The header's four entries share one PerfectClickListener field that switches on the clicked view
 * id and calls the matching method of the optional IIMItemClickBiz. refreshView swaps in a new
 * list and resetView clears it, each followed by notifyDataSetChanged.
 */
package com.prinera.ituyi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.prinera.ituyi.R;
import com.prinera.ituyi.observer.IIMItemClickBiz;
import com.prinono.base.xnet.bean.IMsg;
import com.prinono.xbase.biz.PerfectClickListener;
import com.prinono.xbase.utils.ObjectUtils;

import java.util.List;

public class IMAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private IIMItemClickBiz iimItemClickBiz;

    public void setIimItemClickBiz(IIMItemClickBiz iimItemClickBiz) {
        this.iimItemClickBiz = iimItemClickBiz;
    }

    private List<IMsg> data;

    /**
     * When ObjectUtils.isEmpty reports the list empty, nothing is cleared or notified, so an
     * already empty list causes no redraw.
     */
    public void resetView() {
        if(ObjectUtils.isEmpty(data)) {
            return;
        }
        data.clear();
        notifyDataSetChanged();
    }

    public void refreshView(List<IMsg> data) {
        // Keeps a reference to the caller's list rather than a copy.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return ObjectUtils.isEmpty(data) ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        IMsg msg = getItem(position);
        // Type 0 marks the header row; any other value, including unexpected ones, becomes a
        // content row.
        if(msg.getType() == 0) {
            return IM.header.ordinal();
        }
        return IM.content.ordinal();
    }

    public IMsg getItem(int position) {
        return data.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Compares against the same ordinals getItemViewType returns; any other viewType yields a
        // null holder.
        if(viewType == IM.header.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_adapter_msg_header, parent, false);
            return new Header(view);
        } else if(viewType == IM.content.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_adapter_msg_content, parent, false);
            return new Content(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        getItem(i);
    }

    public class Header extends RecyclerView.ViewHolder {

        private LinearLayout zan;
        private LinearLayout comments;
        private LinearLayout fans;
        private LinearLayout collect;
        private int position;

        public Header(View itemView) {
            super(itemView);
            zan = (LinearLayout) itemView.findViewById(R.id.adapter_msg_header_zan);
            comments = (LinearLayout) itemView.findViewById(R.id.adapter_msg_header_comments);
            fans = (LinearLayout) itemView.findViewById(R.id.adapter_msg_header_fans);
            collect = (LinearLayout) itemView.findViewById(R.id.adapter_msg_header_collect_share);

            // All four entries share the adapter-level listener, so one switch on the view id
            // routes every header tap.
            zan.setOnClickListener(listener);
            comments.setOnClickListener(listener);
            fans.setOnClickListener(listener);
            collect.setOnClickListener(listener);

        }
    }

    public class Content extends RecyclerView.ViewHolder {
        public Content(View itemView) {
            super(itemView);
        }
    }

    /**
     * Only the ordinal values of these constants are used, as RecyclerView view types.
     */
    enum IM {
        header,
        content,
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions and so change whenever rows shift.
        return position;
    }

    /**
     * A field initializer runs when the adapter is constructed, so the listener exists before any
     * Header holder is created and wired to it.
     */
    private PerfectClickListener listener = new PerfectClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {

            // Ids other than the four header entries fall through without a call, and each case
            // checks the callback for null on its own.
            switch (v.getId()) {
                case R.id.adapter_msg_header_zan:
                    if(iimItemClickBiz != null) {
                        iimItemClickBiz.onZanReward();
                    }
                    break;
                case R.id.adapter_msg_header_comments:
                    if(iimItemClickBiz != null) {
                        iimItemClickBiz.onComments();
                    }
                    break;
                case R.id.adapter_msg_header_fans:
                    if(iimItemClickBiz != null) {
                        iimItemClickBiz.onFans();
                    }
                    break;
                case R.id.adapter_msg_header_collect_share:
                    if(iimItemClickBiz != null) {
                        iimItemClickBiz.onCollectShare();
                    }
                    break;

            }

        }
    };


}
