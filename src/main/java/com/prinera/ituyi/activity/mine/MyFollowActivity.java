/*
 * Shows the followed users of the user given by getUserId_2 page by page, then a title row and
 * recommended users, and lets each row be followed, unfollowed or opened. setUpData creates the
 * lists and calls onRefreshData, which asks the presenter for page 1. The presenter answers
 * through onTotalPages, onMyFollow, onRecommendFollow and onError. Every row shown lives in data,
 * which is handed to the adapter on each update. page, totalPages and loadingMore together decide
 * whether load-more requests another page and whether an error undoes a page step.
 */
package com.prinera.ituyi.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.prinera.ituyi.R;
import com.prinera.ituyi.enums.FollowState;
import com.prinera.ituyi.observer.IBaseFollowClickBiz;
import com.prinera.ituyi.presenter.mine.MyFollowPresenter;
import com.prinera.ituyi.presenter.mine.impl.MyFollowPresenterImpl;
import com.prinera.ituyi.ui.DialogTip;
import com.prinera.ituyi.view.MyFollowView;
import com.prinono.arouter.ARouter;
import com.prinono.base.xnet.bean.FollowUser;
import com.prinono.xbase.mvp.XBasePresenter;
import com.prinono.xbase.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注
 */
public class MyFollowActivity extends BaseFollowActivity<MyFollowPresenter> implements MyFollowView {

    private MyFollowPresenter presenter;

    /**
     * Every row shown, in order: followed users by page, then one title row and the recommended
     * users.
     */
    private List<FollowUser> data;
    /**
     * Collects each followed user received from onMyFollow, after its follow flag is forced true.
     */
    private List<FollowUser> followUsers;
    private List<FollowUser> recommendFollowUsers;
    /**
     * Page last requested; starts at 1, rises on load-more and is stepped back when a load-more
     * fails.
     */
    private int page=1;
    private int totalPages;
    /**
     * True only while a load-more request is outstanding, so onError knows whether page++ must be
     * undone.
     */
    private boolean loadingMore;

    @Override
    public void setUpData() {
        super.setUpData();
        data = new ArrayList<>();
        followUsers = new ArrayList<>();
        recommendFollowUsers = new ArrayList<>();
        onRefreshData();
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        // Clearing loadingMore here stops an error on this page-1 request from stepping page down
        // to 0.
        page=1;
        loadingMore = false;
        adapter.clear(data);
        presenter.getMyAllFollow(page,getUserId_2());
        setXRecyclerViewComplete();
    }

    @Override
    protected void onLoadMoreData() {
        super.onLoadMoreData();
        // Example: with totalPages 3 and page 3, no request is made and the loading indicator is
        // only stopped.
        if (page<totalPages){
            page++;
            loadingMore = true;
            presenter.getMyAllFollow(page,getUserId_2());
        } else {
            setXRecyclerViewComplete();
        }
    }

    @Override
    public void setUpListener() {
        super.setUpListener();
        adapter.setIBaseFollowClickBiz(new IBaseFollowClickBiz() {
            @Override
            public void onFollow(TextView tv, int position) {
                FollowUser followUser = adapter.getItem(position);

                // Following takes effect at once. Unfollowing first asks through a DialogTip, and
                // the button and request change only when the user confirms.
                if (!followUser.isFollow()) {
                    tv.setBackgroundResource(R.drawable.shape_item_followed_user_btn_bg);
                    tv.setText(getString(R.string.followed));
                    tv.setTextColor(ResourceUtil.getColors(R.color._gray));
                    presenter.onActionFollow(getUserAvatar(),getUserId_2(), getUserNickName(), followUser.getUid());
                    // Keeps the row's follow flag in step with the button, so the next tap on it
                    // takes the other branch.
                    adapter.updateItemFollow(position, data, true);
                } else {
                    new DialogTip(ctx)
                            .setListener((DialogTip.OnSureClickListener) () -> {
                                tv.setBackgroundResource(R.drawable.shape_item_follow_user_btn_bg);
                                tv.setText(getString(R.string.unFollow));
                                tv.setTextColor(ResourceUtil.getColors(R.color.white));
                                presenter.onActionUnFollow(getUserId_2(), followUser.getUid());
                                adapter.updateItemFollow(position, data, false);
                            })
                            .show();
                }
            }

            @Override
            public void onItemClick(int position) {
                FollowUser followUser=adapter.getItem(position);

                Bundle bundle = new Bundle();
                bundle.putString("uid", followUser.getUid());
                bundle.putBoolean("isFollow", followUser.isFollow());
                ARouter.getInstance().jumpActivity("app/home/page", bundle);
            }

            @Override
            public void onSearch() {

            }
        });
    }

    @Override
    public void setPresenter(XBasePresenter presenter) {
        this.presenter = (MyFollowPresenter) presenter;
    }

    @Override
    public MyFollowPresenter getPresenter() {
        return new MyFollowPresenterImpl(this);
    }

    @Override
    public String getBarTitle() {
        return "我的关注";
    }

    @Override
    public void onMyFollow(List<FollowUser> followUsers) {
        loadingMore = false;
        setXRecyclerViewComplete();

        for (FollowUser follow:followUsers){
            // Each row of this response gets its flag forced true, so a tap on its button goes to
            // the unfollow confirmation.
            follow.setFollow(true);
            this.followUsers.add(follow);
        }
        data.addAll(followUsers);

        adapter.updateView(data);
    }

    @Override
    public void onRecommendFollow(List<FollowUser> recommendFollowUsers) {
        // An empty FollowUser flagged as a title marks where the recommended users begin in the
        // same list.
        FollowUser title=new FollowUser();
        title.setTitle(true);

        data.add(title);
        data.addAll(recommendFollowUsers);

        adapter.updateView(data);
    }

    @Override
    public void onFollowState(FollowState state, String id) {
        // Sends the new follow state and user id, nested in an extra named bundle, to receivers
        // registered for this action.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("state", state);
        bundle.putString("id", id);
        intent.putExtra("bundle", bundle);
        intent.setAction("com.prinera.ituyi.follow.state.receiver");
        sendBroadcast(intent);
    }

    @Override
    public void onMessage(String message) {
        showToastTips(message);
    }

    @Override
    public void onTotalPages(int totalPages) {
        this.totalPages=totalPages;
        // the recommended users come after the last page of followed users
        if (page>=totalPages){
            presenter.onRecommendFollowUser(getUserId_2());
        }
    }

    @Override
    public void onRefresh() {
        adapter.updateView(data);
    }

    @Override
    public void onError(String message) {
        showToastTips(message);
        // Example: loading page 3 fails, page goes back to 2, and the next load-more asks for page
        // 3 again. An error on a refresh leaves page at 1.
        if (loadingMore) {
            page--;
            loadingMore = false;
        }
        setXRecyclerViewComplete();
    }
}
