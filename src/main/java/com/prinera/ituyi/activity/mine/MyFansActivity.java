/*
 * Paged list of the user's fans. setUpData creates the adapter and requests page 1;
 * pull-to-refresh clears everything and requests page 1 again. Load-more requests the next page
 * only while page is below totalPages, which the presenter reports through onTotalPages. onFans
 * appends results, and onError undoes the page step of a failed load-more. Each row's follow
 * button changes its look right away and calls follow or unfollow on the presenter, with unfollow
 * going through a DialogTip confirmation first. onFollowState broadcasts the resulting state and
 * id within the package.
 */
package com.prinera.ituyi.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.prinera.ituyi.R;
import com.prinera.ituyi.adapter.FansAdapter;
import com.prinera.ituyi.enums.FollowState;
import com.prinera.ituyi.observer.IItemClickBiz;
import com.prinera.ituyi.presenter.mine.MyFansPresenter;
import com.prinera.ituyi.presenter.mine.impl.MyFansPresenterImpl;
import com.prinera.ituyi.ui.DialogTip;
import com.prinera.ituyi.view.MyFansView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.prinono.arouter.ARouter;
import com.prinono.base.base.BaseTitleBarActivity;
import com.prinono.base.xnet.bean.Fans;
import com.prinono.xbase.mvp.XBasePresenter;
import com.prinono.xbase.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的粉丝
 */

public class MyFansActivity extends BaseTitleBarActivity<MyFansPresenter> implements MyFansView {

    private MyFansPresenter presenter;

    private XRecyclerView xRecyclerView;
    private FansAdapter adapter;
    private List<Fans> data;
    /**
     * The 1-based page last requested.
     */
    private int page = 1;
    /**
     * Stays 0 until onTotalPages runs, so a load-more before then only stops the spinner.
     */
    private int totalPages;
    /**
     * Marks the request in flight as a load-more, so onError knows to roll page back.
     */
    private boolean loadingMore;

    @Override
    protected int getTitleBarBgColor() {
        return ResourceUtil.getColors(R.color.white);
    }

    @Override
    protected void initContentView(View contentView) {
        super.initContentView(contentView);
        xRecyclerView = contentView.findViewById(R.id.mine_fans_list_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.setRefreshProgressStyle(5);
        xRecyclerView.setLoadingMoreProgressStyle(5);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setPullRefreshEnabled(true);
    }

    @Override
    public void setUpData() {
        super.setUpData();
        data = new ArrayList<>();
        adapter = new FansAdapter(this);
        // The adapter is created here rather than in initContentView. setUpListener dereferences
        // it, so setUpData must have run first.
        xRecyclerView.setAdapter(adapter);

        presenter.onFansList(page, getUserId_2());
    }

    @Override
    public void setUpListener() {
        super.setUpListener();
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                /**
                 * 刷新数据
                 */
                adapter.clear();
                data.clear();
                page = 1;
                loadingMore = false;
                presenter.onFansList(page, getUserId_2());
            }

            @Override
            public void onLoadMore() {
                /**
                 * 加载更多数据
                 */
                if (page < totalPages) {
                    page++;
                    loadingMore = true;
                    presenter.onFansList(page, getUserId_2());
                } else {
                    setXRecyclerViewComplete();
                }
            }
        });

        adapter.setIItemClickBiz(new IItemClickBiz() {
            @Override
            public void onItemClick(int position) {
                /**
                 * 跳转个人中心详情
                 */
                Fans fans = (Fans) adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("uid", fans.getFollow_id());
                // The mutual-follow flag is forwarded as isFollow to the home page route.
                bundle.putBoolean("isFollow",fans.isEachFocus());
                ARouter.getInstance().jumpActivity("app/home/page",bundle);
            }

            @Override
            public void onFollow(TextView followTextView,int position) {
                /**
                 * 点击关注/取消关注
                 */
                Fans fans = (Fans) adapter.getItem(position);
                // A fan not yet followed back is followed at once; unfollowing a mutual follow
                // waits for the dialog's confirm button.
                if (!fans.isEachFocus()){
                    /**
                     * 关注
                     */
                    followTextView.setBackgroundResource(R.drawable.shape_item_followed_user_btn_bg);
                    followTextView.setText(getString(R.string.eachFocus));
                    followTextView.setTextColor(ResourceUtil.getColors(R.color._gray));
                    presenter.onActionFollow(getUserAvatar(), getUserId_2(), getUserNickName(), fans.getFollow_id());
                    adapter.updateItemFollow(position,data,true);
                }else {
                    /**
                     * 取消关注
                     */
                    new DialogTip(ctx)
                            .setListener((DialogTip.OnSureClickListener) () -> {
                                followTextView.setBackgroundResource(R.drawable.shape_item_follow_user_btn_bg);
                                followTextView.setText(getString(R.string.back_follow));
                                followTextView.setTextColor(ResourceUtil.getColors(R.color.white));
                                presenter.onActionUnFollow(getUserId_2(), fans.getFollow_id());
                                adapter.updateItemFollow(position,data,false);
                            })
                            .show();
                }
            }
        });
    }

    @Override
    public MyFansPresenter getPresenter() {
        return new MyFansPresenterImpl(this);
    }

    @Override
    public void setPresenter(XBasePresenter presenter) {
        this.presenter = (MyFansPresenter) presenter;
    }

    @Override
    public void onFans(List<Fans> d) {

        // Appends instead of replacing, so two pages of 10 items leave 20 in data.
        loadingMore = false;
        data.addAll(d);
        adapter.updateView(data);
        setXRecyclerViewComplete();
    }

    @Override
    public void onTotalPages(int totalPages) {
        // Sets the upper bound that onLoadMore checks before stepping page.
        this.totalPages = totalPages;
    }

    @Override
    public void onFollowState(FollowState followState, String followId) {
        /**
         * 发送通知
         */
        Intent intent = new Intent();
        // Sends the new state and the followed id under "bundle", limited to this app by
        // setPackage, so other screens can update their follow buttons.
        Bundle bundle = new Bundle();
        bundle.putSerializable("state", followState);
        bundle.putString("id", followId);
        intent.putExtra("bundle", bundle);
        intent.setAction("com.prinera.ituyi.follow.state.receiver");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    @Override
    public void onMessage(String msg) {
        showToastTips(msg);
    }

    @Override
    public void onError(String errorMsg) {
        showToastTips(errorMsg);
        // Undoes the failed step: if loading page 3 fails, page goes back to 2, so the next
        // load-more asks for 3 again.
        if (loadingMore) {
            page--;
            loadingMore = false;
        }
        setXRecyclerViewComplete();
    }

    /**
     * 结束加载更多、刷新
     */
    public void setXRecyclerViewComplete() {
        xRecyclerView.loadMoreComplete();
        xRecyclerView.refreshComplete();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_fans;
    }

    @Override
    protected String getMainTitle() {
        return "我的粉丝";
    }
}
