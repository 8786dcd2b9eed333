/*
 * Bottom popup that shows one main Comment as a list header and pages in its child replies from
 * the article service. Tapping the input, the emoji button, the header's reply button or any child
 * row opens a CommentPop; when that reports a sent reply, the list is refetched from page 1, the
 * newest rows are tagged with the replied-to nicknames recorded in replyBeans, the main comment's
 * count goes up by one and the ISendReplyObserver is told. The paging state (page, total,
 * isRefresh) and the tagging state (isReplyShow, replyBeans, replyPosition) are shared by the
 * load-more listener, the network callback and the reply callback.
 */
package com.prinera.ituyi.ui.pop;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.prinera.ituyi.R;
import com.prinera.ituyi.activity.ArticleDetailActivity_copy;
import com.prinera.ituyi.adapter.CommentChildAdapter;
import com.prinera.ituyi.observer.ISendReplyObserver;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.prinono.base.config.UserConfig;
import com.prinono.base.xnet.DataManager;
import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.Comment;
import com.prinono.base.xnet.bean.base.BaseListResult;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.biz.PerfectClickListener;
import com.prinono.xbase.net.back.NetCallBack;
import com.prinono.xbase.utils.PhoneMode;
import com.prinono.xbase.view.RoundView;
import com.prinono.xbase.view.ui.Toast;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.List;

public class ReplyDetailPop extends BottomPopupView {
    private Context context;
    private ImageView mBack;
    private TextView mTitle;
    private XRecyclerView xRecyclerView;
    private CommentChildAdapter adapter;
    private TextView input;
    private ImageView emoji;

    private RoundView image;
    private TextView nickName,label,content,time;
    private LinearLayout reply;
    private TextView count;

    /**
     * Accumulates every loaded page; the network callback either appends to it or, when isRefresh
     * is set, clears it first.
     */
    private List<Comment> data;
    private int page = 1;
    /**
     * Page count from the last successful response; it stays 0 until one arrives, so load-more
     * fetches nothing before that.
     */
    private int total;
    private boolean isRefresh = false;
    private String replyNickName;  //最新回复的人
    private Comment comment;   //当前评论  主评论
    private Article article;
    private int replyPosition = 0;
    /**
     * Set after a reply is sent and cleared on dismiss; while it is false, formatData leaves the
     * rows untouched.
     */
    private boolean isReplyShow = false;
    /**
     * Newest first, because each sent reply is inserted at index 0.
     */
    private List<ReplyBean> replyBeans;

    private ISendReplyObserver observer;
    public void setObserver(ISendReplyObserver observer) {
        this.observer = observer;
    }

    public ReplyDetailPop(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public ReplyDetailPop(@NonNull Context context, Comment comment) {
        super(context);
        this.context = context;
        this.comment = comment;
    }
    public ReplyDetailPop(@NonNull Context context, Comment comment,Article article) {
        super(context);
        this.context = context;
        this.comment = comment;
        this.article = article;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Views are bound first because the title and input hint below write to them. The adapter
        // must exist before getHeaderView, which calls adapter.formatTime, and replyBeans must
        // exist before the first response reaches formatData.
        initViews();
        replyBeans = new ArrayList<>();
        if(comment != null){
            mTitle.setText(comment.getCount() + "条回复");
            input.setText("回复：" + comment.getNickname());
        }

        data = new ArrayList<>();
        adapter = new CommentChildAdapter(context);
        xRecyclerView.setAdapter(adapter);
        // The header reads the main comment directly, so one of the constructors taking a Comment
        // is required.
        xRecyclerView.addHeaderView(getHeaderView(xRecyclerView));
        requestChildComment(page);  //请求二级评论
        initEvent();
    }
    private View getHeaderView(RecyclerView recyclerView) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_recycler_view_header_comment_child,(ViewGroup) recyclerView.getParent(),false);
        image = view.findViewById(R.id.recycler_header_image);
        nickName = view.findViewById(R.id.recycler_header_nick_name);
        label = view.findViewById(R.id.recycler_header_label);
        content = view.findViewById(R.id.recycler_header_content);
        time = view.findViewById(R.id.recycler_header_time);
        reply = view.findViewById(R.id.recycler_header_reply);
        count = view.findViewById(R.id.recycler_header_count);

        loadImage(image,comment.getAvatar(), R.mipmap.ituyi);
        nickName.setText(comment.getNickname());
        // The label appears only on the signed-in user's own comment; INVISIBLE rather than GONE
        // keeps its space in the header layout.
        if(TextUtils.equals(comment.getUser_id(),getUserId())){
            label.setVisibility(View.VISIBLE);
        }else{
            label.setVisibility(View.INVISIBLE);
        }
        content.setText(comment.getContent());
        time.setText(adapter.formatTime(comment.getCreate_time()));
        count.setText(comment.getCount() +"");

        reply.setOnClickListener(listener);
        return view;
    }

    /**
     * Runs after each sent reply so the header counter and the title show the same incremented
     * value.
     */
    private void setCommentCount() {
        count.setText(comment.getCount() +"");
        mTitle.setText(comment.getCount() + "条回复");
    }

    public void loadImage(ImageView view,String url,int img){
        // A failed load shows the given fallback resource; memory caching stays on and disk
        // caching follows Glide's automatic strategy.
        RequestOptions requestOptions = new RequestOptions().skipMemoryCache(false).error(img).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(view.getContext())
                .asBitmap()
                .load(url)
                .apply(requestOptions)
                .into(view);
    }

    private String getUserId() {
        return UserConfig.getUserInfo(context).getUid();
    }


    private void initViews() {
        mBack = findViewById(R.id.layout_pop_reply_detail_back);
        mTitle = findViewById(R.id.layout_pop_reply_detail_title);
        xRecyclerView = findViewById(R.id.layout_pop_reply_detail_recycler_view);
        setXRecyclerViewMode();
        input = findViewById(R.id.include_foot_input_comment);
        emoji = findViewById(R.id.include_foot_input_emoji);
    }

    private void setXRecyclerViewMode() {
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        xRecyclerView.setRefreshProgressStyle(5);
        xRecyclerView.setLoadingMoreProgressStyle(5);
        xRecyclerView.setLoadingMoreEnabled(true);
        // Pull-to-refresh is off, which is why onRefresh is empty; the list reloads only through
        // the reply callbacks.
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }
            @Override
            public void onLoadMore() {
                // Fetches the next page only while one remains: with total 3, pages 2 and 3 are
                // requested and later scrolls stop at 3. loadMoreComplete runs at once, before any
                // response, so the footer never waits for the network.
                if(page < total){
                    isRefresh = false;
                    page++;
                    requestChildComment(page);  //请求评论列表数据
                }
                xRecyclerView.loadMoreComplete();
            }
        });
    }


    private void initEvent() {
        mBack.setOnClickListener(listener);
        input.setOnClickListener(listener);
        emoji.setOnClickListener(listener);
        // Tapping a child row replies to that child, while the new reply is still filed under the
        // main comment.
        adapter.setListener(position -> {
            Comment comment = (Comment) adapter.getItem(position);
            showCommentDialog(comment);
        });
    }
    private PerfectClickListener listener = new PerfectClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()){
                case R.id.layout_pop_reply_detail_back:
                    dismiss();
                    break;
                case R.id.include_foot_input_comment:
                case R.id.include_foot_input_emoji:
                // These three targets reply to the main comment itself.
                case R.id.recycler_header_reply:
                    showCommentDialog(comment);
                    break;

            }
        }
    };

    private void requestChildComment(int page) {
        DataManager
                .getInstance()
                .getArticleService(ArticleDetailActivity_copy.class)
                .onChildComment(comment.getId(),page, new NetCallBack<Result<BaseListResult<Comment>>>() {
                    @Override
                    public void onSuccess(Result<BaseListResult<Comment>> result) {
                        Log.e("子评论列表",new Gson().toJson(result));
                        // A failed response, or one without data, leaves the list as it was.
                        if(result.isSuccess()){
                            if(result.getData() != null){
                                total = result.getData().getPages();
                                // After a reply the refetch replaces everything loaded so far;
                                // load-more clears isRefresh so its pages append instead.
                                if(isRefresh){
                                    data.clear();
                                }
                                data.addAll(result.getData().getRows());
                                adapter.updateView(formatData(data));
                            }
                        }
                    }
                });
    }

    /**
     * Tags rows in place by index, the i-th recorded reply marking the i-th row: with two beans
     * and five rows, rows 0 and 1 get nicknames; with three beans and one row, only row 0.
     */
    private List<Comment> formatData(List<Comment> data) {
        if(isReplyShow){
            for(int i=0;i<replyBeans.size() && i<data.size();i++){
                ReplyBean bean = replyBeans.get(i);
                data.get(i).setReplyShow(true);
                data.get(i).setReplyNickName(bean.getReplyNickName());
            }
        }
        return data;
    }

    /**
     * Posts a reply under the main comment for the signed-in user, then runs the same reload and
     * count update as the CommentPop callback, except that no ReplyBean is recorded.
     */
    private void onSendComment(String message) {
        DataManager
                .getInstance()
                .getArticleService(ArticleDetailActivity_copy.class)
                .onSendComment(comment.getArticle_id(),message,comment.getId(),getUserId(), new NetCallBack<Result>() {
                    @Override
                    public void onSuccess(Result result) {
                        Log.e("回复评论",new Gson().toJson(result));
                        showToastTips("评论成功",true,R.mipmap.icon_complete);
                        isRefresh = true;
                        page = 1;
                        isReplyShow = true;
                        requestChildComment(page);
                        replyPosition++;
                        comment.setCount(comment.getCount()+1);
                        setCommentCount();
                        if(observer != null){
                            observer.onSendReply();
                        }
                    }
                });
    }

    private void showToastTips(String tips,boolean isShow,int res) {
        Toast toast = new Toast(context);
        toast.setToast(tips)
                .isShowImage(isShow)
                .setImageResource(res)
                .setDelay(3)
                .show();
    }

    private void showCommentDialog(Comment comment) {
        // The hint and the recorded nickname come from the comment being answered, which may be a
        // child row.
        replyNickName = comment.getNickname();
        CommentPop pop = new CommentPop(context);
        pop.setArticle(article);
        // The parent id always comes from the main comment, so replies to child rows stay in this
        // thread.
        pop.setParentId(this.comment.getId());
        pop.isShowShare(false);
        pop.setHint("回复：" + comment.getNickname());
        pop.setObserver(message -> {
            // Recorded once the reply is sent.
            replyBeans.add(0,new ReplyBean(replyPosition,comment.getNickname()));
            isRefresh = true;
            page = 1;
            isReplyShow = true;
            // Page 1 is requested with isRefresh set, so the rebuilt list includes the new reply.
            requestChildComment(1);
            replyPosition++;
            // the reply count belongs to the main comment, not the one replied to
            this.comment.setCount(this.comment.getCount()+1);
            setCommentCount();
            if(observer != null){
                observer.onSendReply();
            }
        });
        new XPopup.Builder(context)
                .autoOpenSoftInput(true)
                .asCustom(pop)
                .show();
    }


    @Override
    protected void onShow() {
        super.onShow();
    }
    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Cleared so later loads stop tagging rows; replyBeans itself is not emptied here.
        isReplyShow = false;
    }


    @Override
    protected int getMaxHeight() {
        // Same height rule as ReleaseSucPop: display height plus navigation bar minus status bar
        // when the PhoneMode check passes, otherwise the full window height.
        if (PhoneMode.isXiaoMi()) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            manager.getDefaultDisplay().getMetrics(dm);
            return dm.heightPixels + PhoneMode.getNavigationBarHeight(context) - PhoneMode.getStatusBarHeight(context);
        } else {
            return (int) (XPopupUtils.getWindowHeight(getContext()) * 1f);
        }
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_popup_reply_detail;
    }
}
