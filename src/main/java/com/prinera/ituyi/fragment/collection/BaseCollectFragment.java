/*
 * Base fragment for the "my collections" tabs. It inflates a shared layout with a pull-to-refresh
 * XRecyclerView and an empty-state text, and routes every adapter item action (follow, like,
 * comment, delete, share, open) to the BaseCollectPresenter. Subclasses choose the collection type
 * in getCharType, start loading in setUpData and handle refresh and load-more. Presenter callbacks
 * such as onMessage, onNull, onTotalPages and onCollectState come back here to update the list.
 * Follow and like changes go out as broadcasts and come back through followReceiver and
 * zanReceiver, which update matching adapter items in getData().
 */
package com.prinera.ituyi.fragment.collection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.prinera.ituyi.R;
import com.prinera.ituyi.adapter.BaseCollectionAdapter;
import com.prinera.ituyi.enums.CollectState;
import com.prinera.ituyi.enums.CollectionType;
import com.prinera.ituyi.enums.FollowState;
import com.prinera.ituyi.enums.Share;
import com.prinera.ituyi.enums.ZanState;
import com.prinera.ituyi.observer.IArticleItemClickBiz;
import com.prinera.ituyi.observer.INoticeObserver;
import com.prinera.ituyi.observer.IPagerBottomObserver;
import com.prinera.ituyi.observer.IShareWindowClickBiz;
import com.prinera.ituyi.presenter.mine.BaseCollectPresenter;
import com.prinera.ituyi.receiver.FollowReceiver;
import com.prinera.ituyi.receiver.NoticeReceiver;
import com.prinera.ituyi.receiver.ZanReceiver;
import com.prinera.ituyi.ui.ShareWindow;
import com.prinera.ituyi.ui.pop.CommentPop;
import com.prinera.ituyi.ui.pop.PagerBottomPop;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.prinono.arouter.ARouter;
import com.prinono.base.base.BaseFragment;
import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.mvp.XBasePresenter;
import com.prinono.xbase.utils.ResourceUtil;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 * */
public abstract class BaseCollectFragment extends BaseFragment<BaseCollectPresenter> {
    /**
     * Layout id returned by getViewLayoutId when a subclass opts out of the base layout; it is 0
     * unless a subclass changes it.
     */
    public  int NO_USE_BASE_LAYOUT=0;

    public BaseCollectPresenter presenter;
    public  RelativeLayout mParent;
    public  TextView noData;
    public XRecyclerView xRecyclerView;
    public BaseCollectionAdapter mAdapter;
    public List<Article> data;
    public int totalPages;
    /**
     * Index of the item whose delete (uncollect) request is pending, because onCollectState
     * removes by this index rather than by its arguments; only the most recent delete tap is kept.
     */
    private int removePosition;
    @Override
    public int getLayoutId() {
        // With the base layout, this fragment owns the list views; otherwise the subclass must
        // supply its own layout through getViewLayoutId.
        if(isUseBaseLayout()) {
            return R.layout.layout_fragment_base_collection;
        }
        return getViewLayoutId();
    }

    @Override
    public void initView(View view) {
        // View lookups happen only for the base layout, so xRecyclerView, mParent and noData stay
        // null when a subclass returns false from isUseBaseLayout.
        if(isUseBaseLayout()) {
            initXRecyclerView(view);
            mParent = view.findViewById(R.id.layout_base_collect_parent);
            noData = view.findViewById(R.id.layout_base_collect_no_data_tips);
        }
    }
    /**
     * Sets up a vertical list with both pull-to-refresh and load-more enabled and a fresh adapter;
     * setListener later attaches to this same adapter instance.
     */
    public void initXRecyclerView(View view){
        xRecyclerView = view.findViewById(R.id.layout_base_collect_recycler_view);
        LinearLayoutManager layoutManager =new LinearLayoutManager(getContext());
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.setRefreshProgressStyle(5);
        xRecyclerView.setLoadingMoreProgressStyle(5);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setPullRefreshEnabled(true);
        mAdapter=new BaseCollectionAdapter();
        xRecyclerView.setAdapter(mAdapter);
    }
    public int getViewLayoutId(){
        return NO_USE_BASE_LAYOUT;
    }
    public boolean isUseBaseLayout() {
        return true;
    }
    @Override
    public void setListener() {
        // The listeners need xRecyclerView and mAdapter, which exist only when initView built the
        // base layout.
        if(isUseBaseLayout()) {
            xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    onRefreshData();
                }

                @Override
                public void onLoadMore() {
                    onLoadMoreData();
                }
            });
            // Each callback receives an adapter position and reads the Article from mAdapter
            // before calling the presenter or opening a screen.
            mAdapter.setIArticleItemClickBiz(new IArticleItemClickBiz() {
                @Override
                public void onHomePage(int position) {
                    Article entity =mAdapter.getItem(position);
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", entity.getAuthorId());
                    bundle.putBoolean("isFollow", entity.isIs_follow());
                    ARouter.getInstance().jumpActivity("app/home/page", bundle);
                }

                @Override
                public void onActionFollow(int position) {
                    Article entity =mAdapter.getItem(position);
                    // The current is_follow flag picks the request, so a followed author is
                    // unfollowed and any other author is followed with the user's avatar and
                    // nickname.
                    if (entity.isIs_follow()) {
                        presenter.onActionUnFollow(getUserId(), entity.getAuthorId());
                    } else {
                        presenter.onActionFollow(getUserAvatar(), getUserId(), getUserNickName(), entity.getAuthorId());
                    }
                }

                @Override
                public void onActionDelete(int position) {
                    Article entity=mAdapter.getItem(position);
                    // Remembered before the request, since the presenter's answer arrives later in
                    // onCollectState, which removes the row at this index.
                    removePosition=position;
                    // Sends a collect request for an item that is already collected, passing the
                    // item's flag as a string and its collection type; the result is handled as a
                    // removal.
                    presenter.onActionCollect(entity.getId(), String.valueOf(entity.getFlag()), entity.getCollectionType(), getUserId());
                }

                @Override
                public void onActionMore(TextView text, MotionEvent event,int position) {
                }
                @Override
                public void onZan(int position) {
                    Article entity =mAdapter.getItem(position);
                    // The like flag picks between unlike and like, the same toggle pattern as
                    // follow.
                    if (entity.isIs_like()) {
                        presenter.onActionUnZan(entity.getId(), getUserId());
                    } else {
                        presenter.onActionZan(entity.getId(), getUserId());
                    }
                }

                @Override
                public void onDiscuss(int position) {
                    Article entity =mAdapter.getItem(position);
                    // With at least one comment, the bottom pop opens and pushes count changes
                    // into the adapter; with zero comments, a comment input pop opens with the
                    // keyboard raised instead.
                    if(entity.getComment()>0){
                        PagerBottomPop bottomPop = new PagerBottomPop(getActivity(), 0.85f, entity);
                        // 评论数变化监听
                        bottomPop.setObserver(new IPagerBottomObserver() {
                            @Override
                            public void onCountChange(Article article) {
                                mAdapter.refreshItemCount(article);
                            }
                        });
                        new XPopup.Builder(getActivity())
                                .moveUpToKeyboard(false)
                                .enableDrag(true)
                                .isDestroyOnDismiss(true)
                                .asCustom(bottomPop)
                                .show();
                    }else {
                        CommentPop mCommentPop = new CommentPop(getActivity());
                        mCommentPop.setArticle(entity);
                        mCommentPop.setObserver(content -> {
                            // The count is raised locally by one after the pop reports content,
                            // then the row is redrawn; for example, 0 becomes 1.
                            entity.setComment(entity.getComment() + 1);
                            mAdapter.refreshItemCount(entity);
                        });
                        new XPopup.Builder(getActivity())
                                .autoOpenSoftInput(true)
                                .isDestroyOnDismiss(true)
                                .asCustom(mCommentPop)
                                .show();
                    }
                }
                @Override
                public void onShare(int postion) {
                    ShareWindow.getInstance()
                            .setContext(mActivity)
                            .setListener(new IShareWindowClickBiz() {
                                @Override
                                public void onShare(Share share) {
                                    showToastTips("功能研发中");
                                }
                                @Override
                                public void onMore() {
                                    showToastTips("功能研发中");
                                }
                            })
                            .show();
                }

                @Override
                public void onPictureClick(int position, List<String> images) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    // The list must really be an ArrayList, or this cast throws
                    // ClassCastException.
                    bundle.putStringArrayList("images", (ArrayList<String>) images);
                    ARouter.getInstance().jumpActivity("app/preview", bundle);
                }

                @Override
                public void onItemClick(int position) {
                    Article entity =mAdapter.getItem(position);
                    // Items marked deleted (is_delete equal to 1) do not open the detail screen;
                    // the tap does nothing.
                    if (entity.getIs_delete() != 1) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("article", entity);
                        ARouter.getInstance().jumpActivity("app/article/detail_copy", bundle);
                    }
                }
            });
        }
    }
    @Override
    public void initialize() {
        // The list is recreated here, and the presenter learns the type before setUpData, because
        // subclasses start loading in setUpData.
        data = new ArrayList<>();
        //初始化类型
        presenter.initType(getCharType());
        //设置背景色
        if(isUseBaseLayout())
            setBackgroundColor();
        // The background is set before this call, and it uses mParent, which initView set.
        setUpData();
    }
    public void onRefreshData(){
    }
    public void onLoadMoreData(){
    }
    /**
     * Null check because xRecyclerView exists only with the base layout, while presenter callbacks
     * like onMessage and onNull can arrive either way. Both spinners are stopped, since the same
     * callback ends both refresh and load-more.
     */
    public void setXRecyclerViewComplete(){
        if(xRecyclerView!=null) {
            xRecyclerView.loadMoreComplete();
            xRecyclerView.refreshComplete();
        }
    }
    public void showNullView(boolean isVisible){
        // The tip text depends on the collection type through getNullTips.
        if(isVisible){
            noData.setText(getNullTips());
            noData.setVisibility(View.VISIBLE);
        }else {
            noData.setVisibility(View.GONE);
        }

    }
    public abstract void setUpData();
    public abstract CollectionType getCharType();
    public abstract List<Article> getData();

    public void setBackgroundColor(){
        // Circle lists get white, dynamic and opus lists get the grey colour; any other type
        // leaves the colour at 0.
        int color=0;
        switch (getCharType()){
            case circle:{
                color= ResourceUtil.getColors(R.color.white);
                break;
            }
            case dynamic:
            case opus:{
                color= ResourceUtil.getColors(R.color._F1F2F6);
                break;
            }
        }
        mParent.setBackgroundColor(color);
    }
    private String getNullTips(){
        // An empty string stays for any type not covered by the switch.
        String result="";
        switch (getCharType()){
            case circle:{
                result="你没有收藏任何话题\n遇到感兴趣的话题可以收藏在这里";
                break;
            }
            case dynamic:{
                result="你还没有收藏过动态";
                break;
            }
            case opus:{
                result="你还没有收藏过作品";
                break;
            }
        }
        return result;
    }

    @Override
    public void setPresenter(XBasePresenter xBasePresenter) {
        // The cast requires the supplied presenter to be a BaseCollectPresenter, which each
        // subclass's getPresenter returns.
        presenter = (BaseCollectPresenter) xBasePresenter;
    }

    /**
     * Used for error or info messages from the presenter, so any running refresh or load-more
     * spinner is stopped as well.
     */
    public void onMessage(String msg) {
        showToastTips(msg);
        setXRecyclerViewComplete();
    }
    /**
     * Shows the empty-state tips and ends loading; the existing rows are not cleared here.
     */
    public void onNull(){
        showNullView(true);
        setXRecyclerViewComplete();
    }
    public void onTotalPages(int totalPages){
        // Stored for the subclasses' load-more check (page < totalPages); until this runs the
        // value is 0, so load-more stops at once.
        this.totalPages=totalPages;
        switch (getCharType()){
            case circle:{
                Log.e("collect-page  circle", totalPages+"");
                break;
            }
            case dynamic:{
                Log.e("collect-page  dynamic", totalPages+"");

                break;
            }
            case opus:{
                Log.e("collect-page  opus", totalPages+"");

                break;
            }
        }
    }

    public void onFollowState(FollowState state, String id) {
        // The state and author id travel inside a nested Bundle under "bundle", which is where
        // followReceiver reads them.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("state", state);
        bundle.putString("id", id);
        intent.putExtra("bundle", bundle);
        intent.setAction("com.prinera.ituyi.follow.state.receiver");
        // Every receiver bound to this action, including followReceiver in the dynamic and opus
        // tabs, updates its rows, so a follow made in one tab shows in the others.
        getActivity().sendBroadcast(intent);
    }
    public void onZanState(ZanState state, String id) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("state", state);
        bundle.putString("articleId", id);
        intent.putExtra("bundle", bundle);
        intent.setAction("com.prinera.ituyi.zan.state.receiver");
        getActivity().sendBroadcast(intent);
    }
    /**
     * Created when the fragment object is built, but registered only by subclasses that call
     * bindReceiver. It sets the follow flag on items matching the uid in getData(), then redraws
     * them.
     */
    public FollowReceiver followReceiver = new FollowReceiver((context, intent) -> {
        Bundle bundle = intent.getBundleExtra("bundle");
        FollowState state = (FollowState) bundle.getSerializable("state");
        String uid = bundle.getString("id");
        if (state == FollowState.follow) {
            mAdapter.updateItemFollow(uid, true,getData());
        } else {
            mAdapter.updateItemFollow(uid, false,getData());
        }
        mAdapter.refreshItem(uid,getData());
    });
    /**
     * Same pattern as followReceiver, keyed by article id, for the like state sent by onZanState.
     */
    public ZanReceiver zanReceiver = new ZanReceiver((context, intent) -> {
        Bundle bundle = intent.getBundleExtra("bundle");
        ZanState state = (ZanState) bundle.getSerializable("state");
        String id = bundle.getString("articleId");
        if (state == ZanState.zan) {
            mAdapter.updateItemZanState(id, true,getData());
        } else {
            mAdapter.updateItemZanState(id, false,getData());
        }
        mAdapter.refreshZanItem(id,getData());
    });
    /**
     * Both arguments are ignored; the row at removePosition, stored by the last delete tap, is
     * removed.
     */
    public void onCollectState(CollectState type, String uid) {
        mAdapter.removeItem(removePosition);
    }
            /**
             * Reads an Article from the broadcast bundle and passes it to onCountNotice, so
             * subclasses can override how counts are refreshed.
             */
            public NoticeReceiver countNoticeReceiver = new NoticeReceiver(new INoticeObserver() {
        @Override
        public void onNotice(Context context, Intent intent) {
            Bundle bundle = intent.getBundleExtra("bundle");
            Article article = (Article) bundle.getSerializable("article");
            onCountNotice(article);
        }
    });
    public void onCountNotice(Article article){
        mAdapter.refreshItemCount(article);
    }
    public void onSendCommentSuc(Article article, Result result) {
        // On success the loading indicator is hidden and the article's comment count is raised by
        // one before the row is redrawn; on failure only the server message is shown.
        if (result.isSuccess()) {
            hideLoading();
            showToastTips("评论成功", true);
            article.setComment(article.getComment() + 1);
            mAdapter.refreshItemCount(article);
        } else {
            //评论失败
            showToastTips(result.getMsg(), true);
        }
    }
}
