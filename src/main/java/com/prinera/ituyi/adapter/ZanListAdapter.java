/*
 * Shows a list of ZanList entries, each with avatar, nickname and relative time, by filling the
 * hooks of BaseRecycleAdapter: it supplies the row layout, creates the holder and binds each
 * entry. Row taps go to the base class's onItemClickListener with the last bound position.
 */
package com.prinera.ituyi.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinera.ituyi.R;
import com.prinono.base.xnet.bean.ZanList;
import com.prinono.xbase.base.BaseRecycleAdapter;
import com.prinono.xbase.biz.PerfectClickListener;
import com.prinono.xbase.utils.DateUtils;
import com.prinono.xbase.view.RoundView;

import java.util.Date;

/**
 * 点赞列表
 */
public class ZanListAdapter extends BaseRecycleAdapter<ZanList, ZanListAdapter.ZanListHolder> {

    public ZanListAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onSetUpViewHolder(View itemView) {
        return new ZanListHolder(itemView);
    }

    @Override
    protected void onBindView(ZanListHolder holder, ZanList data, int position) {
        // Saved so the holder's click listener reports the row that was last bound.
        holder.position = position;

        loadImage(holder.image, data.getAvatar(), R.mipmap.ituyi);
        holder.nickName.setText(data.getNickname());
        holder.time.setText(formatTime(data.getTime()));
    }

    /**
     * Parses the stored time string into a Date with DateUtils and formats its distance from now;
     * the text is computed twice, once for the log and once for the return, each time with its own
     * current Date.
     */
    private String formatTime(String timeStr) {
        Date date = DateUtils.converToDate(timeStr);
        Log.e("时间", DateUtils.getBetweenDayTime(date, new Date()));
        return DateUtils.getBetweenDayTime(date, new Date());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_item_adapter_zan_list;
    }

    public class ZanListHolder extends RecyclerView.ViewHolder {
        private RoundView image;
        private TextView nickName;
        private TextView time;
        private int position;

        public ZanListHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_adapter_zan_list_image);
            nickName = itemView.findViewById(R.id.item_adapter_zan_list_nick_name);
            time = itemView.findViewById(R.id.item_adapter_zan_list_time);
            // Taps arrive through PerfectClickListener's onNoDoubleClick hook and are ignored when
            // no item listener is set.
            itemView.setOnClickListener(new PerfectClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }
}
