/*
 * Shows like notifications: the liker's avatar, nickname, a fixed text chosen by the article's
 * flag, a relative time and the first image of the liked article. getLayoutId, onSetUpViewHolder
 * and onBindView override the base adapter to supply the layout, create MsgZanVH and fill it. The
 * holder keeps the bound position, so avatar taps and row taps, wired once in its constructor,
 * report it to the optional OnMsgItemClickObserver as onIcon and onItem.
 */
package com.prinera.ituyi.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinera.ituyi.R;
import com.prinera.ituyi.observer.OnMsgItemClickObserver;
import com.prinono.base.xnet.bean.MsgZan;
import com.prinono.xbase.base.BaseRecycleAdapter;
import com.prinono.xbase.biz.PerfectClickListener;
import com.prinono.xbase.utils.DateUtils;
import com.prinono.xbase.view.RoundView;

import java.util.Date;

public class MsgZanAdapter extends BaseRecycleAdapter<MsgZan, MsgZanAdapter.MsgZanVH> {

    private OnMsgItemClickObserver observer;

    public void setObserver(OnMsgItemClickObserver observer) {
        this.observer = observer;
    }

    public MsgZanAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onSetUpViewHolder(View view) {
        return new MsgZanVH(view);
    }

    @Override
    protected void onBindView(MsgZanVH vh, MsgZan msgZan, int position) {
        // Kept on the holder so the click listeners created in its constructor report the item
        // bound now.
        vh.position = position;
        // loadImage comes from the base adapter; the app icon mipmap is the avatar's fallback
        // image.
        loadImage(vh.icon, msgZan.getAvatar(), R.mipmap.ituyi);
        vh.nickName.setText(msgZan.getNickname());
        // Flags 2 and 0 each pick a fixed text; any other flag sets an empty text so a recycled
        // row shows nothing stale.
        if(msgZan.getEsArticle().getFlag() == 2) {
            vh.dec.setText("赞了你的说说");
        } else if(msgZan.getEsArticle().getFlag() == 0) {
            vh.dec.setText("赞了你的作品");
        } else {
            vh.dec.setText("");
        }
        vh.time.setText(formatTime(msgZan.getTime()));
        // Images is a comma-separated string and only its first entry is shown, e.g. "a.jpg,b.jpg"
        // gives s[0] = "a.jpg"; a null article or images value throws here.
        String[] s = msgZan.getEsArticle().getImages().split(",");
        loadImage(vh.imageView, s[0], R.mipmap.login_bg);
    }

    /**
     * Parses the time string to a Date and asks DateUtils for its distance to now; the value is
     * computed once for the Log.e output and again for the return.
     */
    private String formatTime(String time) {

        Log.e("时间", DateUtils.getBetweenDayTime(DateUtils.converToDate(time), new Date()));

        return DateUtils.getBetweenDayTime(DateUtils.converToDate(time), new Date());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_item_adapter_msg_zan;
    }

    public class MsgZanVH extends RecyclerView.ViewHolder {

        private RoundView icon;
        private TextView nickName;
        private TextView dec;
        private TextView time;
        private ImageView imageView;

        private int position;

        public MsgZanVH(View itemView) {
            super(itemView);
            icon = (RoundView) itemView.findViewById(R.id.item_adapter_msg_zan_icon);
            nickName = (TextView) itemView.findViewById(R.id.item_adapter_msg_zan_nick_name);
            dec = (TextView) itemView.findViewById(R.id.item_adapter_msg_zan_dec);
            time = (TextView) itemView.findViewById(R.id.item_adapter_msg_zan_time);
            imageView = (ImageView) itemView.findViewById(R.id.item_adapter_msg_zan_image);

            // Uses MsgZanVH.this.position, the field onBindView sets, so the observer gets the
            // current row.
            icon.setOnClickListener(new PerfectClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (observer != null) {
                        observer.onIcon(MsgZanVH.this.position);
                    }
                }
            });

            // Row taps go through a PerfectClickListener like the avatar, and pass the same stored
            // position.
            itemView.setOnClickListener(new PerfectClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if(observer != null) {
                        observer.onItem(MsgZanVH.this.position);
                    }
                }
            });
        }
    }
}
