/*
 * Binds Comment items as rows of a child comment list: avatar, nickname, content, relative
 * creation time and, when the comment asks for it, a block naming whom it replies to. Ownership is
 * checked against the signed-in user, read through UserConfig on every bind. The comment's user_id
 * is compared with the user's uid, while the reply target is compared by nickname. onBindView
 * records the row position in the holder, and the holder's reply button hands that position to the
 * optional IReplayListener.
 */
package com.prinera.ituyi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinera.ituyi.R;
import com.prinono.base.config.UserConfig;
import com.prinono.base.xnet.bean.Comment;
import com.prinono.xbase.base.BaseRecycleAdapter;
import com.prinono.xbase.biz.PerfectClickListener;
import com.prinono.xbase.utils.DateUtils;
import com.prinono.xbase.view.RoundView;

import java.util.Date;

public class CommentChildAdapter extends BaseRecycleAdapter<Comment, CommentChildAdapter.CommentChildVH> {


    private IReplayListener listener;

    public void setListener(IReplayListener listener) {
        this.listener = listener;
    }


    public CommentChildAdapter(Context context) {

        super(context);

    }

    @Override
    protected RecyclerView.ViewHolder onSetUpViewHolder(View view) {
        return new CommentChildVH(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_item_adapter_comment_child_list;
    }

    @Override
    protected void onBindView(CommentChildVH commentChildVH, Comment comment, int position) {


        commentChildVH.position = position;

        loadImage(commentChildVH.image, comment.getAvatar(), R.mipmap.ituyi);

        commentChildVH.nickName.setText(comment.getNickname());

        // TextUtils.equals accepts nulls, so a missing id on either side does not throw, and two
        // missing ids count as equal.
        if (TextUtils.equals(comment.getUser_id(), getUserId())) {

            commentChildVH.label.setText("自己");

            commentChildVH.label.setVisibility(View.VISIBLE);

        } else {

            // INVISIBLE keeps the label's space in the layout. The explicit reset is needed
            // because a recycled holder may still show the label from an earlier own comment.
            commentChildVH.label.setVisibility(View.INVISIBLE);

        }

        commentChildVH.comment.setText(comment.getContent());

        commentChildVH.time.setText(formatTime(comment.getCreate_time()));

        // The reply block is also set in both branches so that recycled holders are reset; GONE
        // removes it from the layout entirely.
        if (comment.isReplyShow()) {


            commentChildVH.replyShow.setVisibility(View.VISIBLE);

            // This check matches on nickname, not user id, so any reply target whose nickname
            // equals the current user's nickname gets the self label.
            if (TextUtils.equals(comment.getReplyNickName(), getUserNickName())) {

                commentChildVH.replyLabel.setText("自己");

                commentChildVH.replyLabel.setVisibility(View.VISIBLE);

            }else{

                commentChildVH.replyLabel.setVisibility(View.INVISIBLE);

            }

            commentChildVH.replyNickName.setText(comment.getReplyNickName());

        } else {

            commentChildVH.replyShow.setVisibility(View.GONE);

        }
    }

    public class CommentChildVH extends RecyclerView.ViewHolder {

        private RoundView image;

        private TextView nickName;

        private TextView label;

        private TextView comment;

        private TextView time;

        private LinearLayout reply;

        private LinearLayout replyShow;

        private TextView replyNickName;

        private TextView replyLabel;

        /**
         * Row index written by onBindView and read when reply is tapped. The handler is built once
         * per holder, so it reads this field rather than a captured value.
         */
        private int position;

        public CommentChildVH(View view) {

            super(view);

            image = (RoundView) view.findViewById(R.id.item_adapter_comment_child_list_image);

            nickName = (TextView) view.findViewById(R.id.item_adapter_comment_child_list_nick_name);

            label = (TextView) view.findViewById(R.id.item_adapter_comment_child_list_label);

            comment = (TextView) view.findViewById(R.id.item_adapter_comment_child_list_comment_content);

            time = (TextView) view.findViewById(R.id.item_adapter_comment_child_list_time);

            reply = (LinearLayout) view.findViewById(R.id.item_adapter_comment_child_list_reply);

            replyShow = (LinearLayout) view.findViewById(R.id.item_adapter_comment_child_reply_show);

            replyNickName = view.findViewById(R.id.item_adapter_comment_child_reply_nick_name);

            replyLabel = view.findViewById(R.id.item_adapter_comment_child_reply_label);

            reply.setOnClickListener(new PerfectClickListener() {
                @Override
                protected void onNoDoubleClick(View view) {

                    if (listener != null) {

                        listener.onReply(position);

                    }

                }
            });

        }
    }


    /**
     * Parses the timestamp string with DateUtils.converToDate and returns getBetweenDayTime's text
     * for the span from that date to now. The conversion runs once for the log line and again for
     * the result.
     */
    public String formatTime(String data) {

        Log.e("时间", DateUtils.getBetweenDayTime(DateUtils.converToDate(data), new Date()));

        return DateUtils.getBetweenDayTime(DateUtils.converToDate(data), new Date());

    }


    /**
     * Reads the signed-in user through UserConfig with the adapter's ctx on each call, which means
     * once per bound row.
     */
    public String getUserId() {

        return UserConfig.getUserInfo(ctx).getUid();

    }


    public String getUserNickName() {

        return UserConfig.getUserInfo(ctx).getNickname();

    }


    /**
     * Implemented by the host to receive reply taps. onReply gets the adapter position stored at
     * the row's last bind.
     */
    public interface IReplayListener {

        void onReply(int position);

    }

}
