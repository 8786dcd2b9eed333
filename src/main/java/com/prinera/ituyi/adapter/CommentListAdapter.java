/*
 * Binds top-level Comment items into rows showing avatar, nickname, a 自己 label on the signed-in
 * user's own comments, content, relative time, and a nested area of second-level replies. On each
 * bind, addGrade2View rebuilds that area from the comment's reply list. It inflates one small view
 * per reply and, when the comment's count exceeds two, adds a trailing 共N条回复> entry. Taps on the
 * reply button and on that trailing entry reach the optional IReplayClickListener as onReply and
 * onMore, each with the row position.
 */
package com.prinera.ituyi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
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
import java.util.List;

/**
 * 评论列表
 */

public class CommentListAdapter extends BaseRecycleAdapter<Comment, CommentListAdapter.CommentListHolder> {


    private IReplayClickListener listener;

    public CommentListAdapter(Context context) {
        super(context);
    }


    public void setListener(IReplayClickListener listener) {

        this.listener = listener;

    }

    @Override
    protected RecyclerView.ViewHolder onSetUpViewHolder(View view) {
        return new CommentListHolder(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_item_adapter_comment_list;
    }

    @Override
    protected void onBindView(CommentListHolder commentListHolder, Comment comment, int position) {

        // The position is kept in the holder because the reply handler is built once in the
        // holder's constructor and reads this field when tapped.
        commentListHolder.position = position;

        loadImage(commentListHolder.image, comment.getAvatar(), R.mipmap.ituyi);

        commentListHolder.nickName.setText(comment.getNickname());

        // Compares user_id with the uid from UserConfig on every bind. The else branch uses
        // INVISIBLE, which keeps the label's space and resets a recycled holder.
        if (TextUtils.equals(comment.getUser_id(), getUserId())) {

            commentListHolder.label.setText("自己");

            commentListHolder.label.setVisibility(View.VISIBLE);

        } else {

            commentListHolder.label.setVisibility(View.INVISIBLE);

        }

        commentListHolder.comment.setText(comment.getContent());

        commentListHolder.time .setText(formatTime(comment.getCreate_time()));


        // A null reply list and an empty one both hide the nested area with GONE. Otherwise the
        // area is rebuilt for this comment, so a recycled holder never keeps another row's
        // replies.
        if (comment.getReplyComments()!=null&&comment.getReplyComments().size() > 0) {

            commentListHolder.grade2.setVisibility(View.VISIBLE);

            addGrade2View(position, commentListHolder.grade2, comment);

        } else {

            commentListHolder.grade2.setVisibility(View.GONE);

        }


        Log.e("创建时间",comment.getCreate_time());

        // This log line runs on every bind and calls formatTime a second time for the same
        // comment.
        Log.e("评论时间","position = "+position+"时间 = "+formatTime(comment.getCreate_time())+"time = "+comment.getCreate_time());

    }


    public class CommentListHolder extends RecyclerView.ViewHolder {


        private RoundView image;

        private TextView nickName;

        private TextView label;

        private TextView comment;

        private TextView time;

        private LinearLayout reply;

        private int position;

        private LinearLayout grade2;


        public CommentListHolder(View view) {

            super(view);

            image = (RoundView) view.findViewById(R.id.item_adapter_comment_list_image);

            nickName = (TextView) view.findViewById(R.id.item_adapter_comment_list_nick_name);

            label = (TextView) view.findViewById(R.id.item_adapter_comment_list_label);

            comment = (TextView) view.findViewById(R.id.item_adapter_comment_list_comment_content);

            time = (TextView) view.findViewById(R.id.item_adapter_comment_list_time);

            reply = (LinearLayout) view.findViewById(R.id.item_adapter_comment_list_reply);

            grade2 = (LinearLayout) view.findViewById(R.id.item_adapter_comment_list_grade2);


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
     * 添加二级回复评论
     *
     * @param position
     * @param grade2
     * @param comment
     */
    private void addGrade2View(int position, LinearLayout grade2, Comment comment) {


        // Clearing first is required because grade2 belongs to a recycled holder. Without it,
        // replies from earlier binds would pile up ahead of the new ones.
        grade2.removeAllViews();

        List<Comment.ReplyCommentsBean> replyCommentsList = comment.getReplyComments();

        // Every entry in the reply list is shown, in list order. The list size, not getCount,
        // decides how many reply views are added.
        for (int i = 0; i < replyCommentsList.size(); i++) {

            Comment.ReplyCommentsBean replyCommentsBean = replyCommentsList.get(i);//回复评论数据

            LinearLayout adapterGrade2Comment = (LinearLayout) LayoutInflater.from(grade2.getContext()).inflate(R.layout.layout_item_grader2_comment, null);


            TextView name = (TextView) adapterGrade2Comment.findViewById(R.id.layout_item_grade2_nick_name);

            TextView label = (TextView) adapterGrade2Comment.findViewById(R.id.layout_item_grade2_label);

            TextView content = (TextView) adapterGrade2Comment.findViewById(R.id.layout_item_grade2_content);


            if (TextUtils.equals(replyCommentsBean.getUser_id(), getUserId())) {

                label.setText("自己");

                label.setVisibility(View.VISIBLE);

            } else {

                // Unlike the top-level label, a reply that is not the user's own hides its label
                // with GONE, so the label takes no space.
                label.setVisibility(View.GONE);

            }

            name.setText(replyCommentsBean.getNickname());

            content.setText(replyCommentsBean.getContent());

            grade2.addView(adapterGrade2Comment);

        }


        // The trailing entry depends only on getCount. With a count of 5 it shows 共5条回复> after the
        // listed replies; a count of 2 or less adds nothing.
        if (comment.getCount() > 2) {//如果评论数量大于2

            LinearLayout gradeMore = (LinearLayout) LayoutInflater.from(grade2.getContext()).inflate(R.layout.layout_item_grader2_comment_more, null);

            TextView textCount = (TextView) gradeMore.findViewById(R.id.layout_item_grade2_count);

            textCount.setText("共" + comment.getCount() + "条回复>");

            // This closure captures the bind-time position. A new entry and a new closure are
            // created on every bind that reaches this branch.
            gradeMore.setOnClickListener(new PerfectClickListener() {
                @Override
                protected void onNoDoubleClick(View view) {


                    if (listener != null) {

                        listener.onMore(position);

                    }

                }
            });

            grade2.addView(gradeMore);

        }


    }


    /**
     * 格式化时间
     *
     * @param data
     * @return
     */
    public String formatTime(String data) {

        // Parses the string with DateUtils.converToDate and returns getBetweenDayTime's text for
        // the span from that date up to the current time.
        Log.e("时间", DateUtils.getBetweenDayTime(DateUtils.converToDate(data), new Date()));

        return DateUtils.getBetweenDayTime(DateUtils.converToDate(data), new Date());

    }


    /**
     * 得到用户id
     *
     * @return
     */
    private String getUserId() {

        // Read through UserConfig with the adapter's ctx each time: once per bound row and once
        // per listed reply.
        return UserConfig.getUserInfo(ctx).getUid();

    }


    /**
     * Host callbacks: onReply for the row's reply button, onMore for the trailing reply-count
     * entry. Both receive the adapter position from the row's last bind.
     */
    public interface IReplayClickListener {

        void onReply(int position);


        void onMore(int position);


    }

}
