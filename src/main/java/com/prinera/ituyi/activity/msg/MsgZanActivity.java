/*
 * Lists like notifications for the user page by page, and a tap opens the liked article or the
 * liker's home page. initView finds and sets up the recycler and setUpData builds data and the
 * adapter before asking for page 1. setListener hooks load-more and row taps onto that adapter.
 * Each presenter reply arrives in onMsgZanResult, which appends its rows to data, and page and
 * total together gate further load-more requests.
 */
package com.prinera.ituyi.activity.msg;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.prinera.ituyi.R;
import com.prinera.ituyi.adapter.MsgZanAdapter;
import com.prinera.ituyi.observer.OnMsgItemClickObserver;
import com.prinera.ituyi.presenter.Impl.MsgZanPresenterImpl;
import com.prinera.ituyi.presenter.MsgZanPresenter;
import com.prinera.ituyi.view.MsgZanView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.prinono.arouter.ARouter;
import com.prinono.base.base.BaseTitleBarActivity;
import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.MsgZan;
import com.prinono.base.xnet.bean.base.BaseListResult;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.mvp.XBasePresenter;
import com.prinono.xbase.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息-赞
 */
public class MsgZanActivity extends BaseTitleBarActivity<MsgZanPresenter> implements MsgZanView {
    private MsgZanPresenter presenter;
    private XRecyclerView xRecyclerView;
    private MsgZanAdapter adapter;
    private List<MsgZan> data;
    /**
     * Page count taken from the most recent successful reply. It is 0 before the first reply, so
     * load-more requests nothing until then.
     */
    private int total;
    /**
     * Page last asked for; moved back by one when a later page fails.
     */
    private int page = 1;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_msg_zan;
    }

    @Override
    protected boolean isShowNullImage() {
        return false;
    }

    @Override
    protected int getTitleBarBgColor() {
        return ResourceUtil.getColors(R.color.white);
    }

    @Override
    protected String getMainTitle() {
        return "赞";
    }

    @Override
    protected String getNullViewText() {
        return "暂无消息";
    }

    @Override
    public void setUpData() {
        super.setUpData();
        data = new ArrayList<>();
        adapter = new MsgZanAdapter(this);
        xRecyclerView.setAdapter(adapter);

        // Relies on initView having set xRecyclerView first, because setAdapter is called on it.
        presenter.onMsgZan(page, getUserId_2());
    }

    @Override
    protected void initView() {
        super.initView();
        xRecyclerView = findViewById(R.id.msg_zan_recycler_view);
        setXRecyclerView();
    }

    private void setXRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setRefreshProgressStyle(5);
        xRecyclerView.setLoadingMoreProgressStyle(5);
        xRecyclerView.setLoadingMoreEnabled(true);
        // With pull-to-refresh disabled, only load-more can request further pages.
        xRecyclerView.setPullRefreshEnabled(false);

    }

    @Override
    protected void setListener() {
        super.setListener();
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

                // Example: with total 2 and page 2 nothing is requested, and the footer is still
                // completed below.
                if (page < total) {
                    page++;
                    presenter.onMsgZan(page, getUserId_2());
                }
                // Called at once in both branches, so the footer stops before the new page has
                // arrived.
                xRecyclerView.loadMoreComplete();
            }
        });

        // Needs the adapter built in setUpData to exist already.
        adapter.setObserver(new OnMsgItemClickObserver() {
            @Override
            public void onItem(int position) {
                // position is used as an index into data, so it must match the adapter's row
                // order.
                MsgZan msgZan = data.get(position);
                Article a = msgZan.getEsArticle();

                // Likes on an article flagged as deleted open nothing when tapped.
                if (a.getIs_delete() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("article", a);
                    ARouter.getInstance().jumpActivity("app/article/detail_copy", bundle);
                }
            }

            @Override
            public void onIcon(int position) {
                MsgZan msgZan = data.get(position);

                Bundle bundle = new Bundle();
                bundle.putString("uid", msgZan.getUserId());
                // The follow flag passed along is the article's, not one held on the like.
                bundle.putBoolean("isFollow", msgZan.getEsArticle().isIs_follow());
                ARouter.getInstance().jumpActivity("app/home/page", bundle);
            }
        });
    }

    @Override
    public MsgZanPresenter getPresenter() {
        return new MsgZanPresenterImpl(this);
    }

    @Override
    public void setPresenter(XBasePresenter presenter) {
        this.presenter = (MsgZanPresenter) presenter;
    }

    @Override
    public void onMsgZanResult(Result<BaseListResult<MsgZan>> result) {
        // A missing body, or a failed first page, shows the empty view. A failed later page keeps
        // the rows shown and steps page back. A successful page appends its rows and updates total
        // from that page.
        if (result.isSuccess()) {

            if (result.getData() != null) {

                hideNullView();
                total = result.getData().getPages();
                data.addAll(result.getData().getRows());
                adapter.updateView(data);
            } else {
                showNullView();
            }
        } else {
            // Example: page 2 fails, page drops back to 1, and the next load-more requests page 2
            // again.
            if (page > 1) {
                page--;
            } else {
                showNullView();
            }
        }
    }
}
