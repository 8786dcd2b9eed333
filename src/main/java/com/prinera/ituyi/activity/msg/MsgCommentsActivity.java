/*
 * Lists comment notifications for the user page by page, and a tap opens either the commented
 * article or the commenter's home page. initView finds and configures the recycler. setUpData
 * creates data and the adapter and requests page 1. setListener then wires load-more and item taps
 * onto that adapter. Each answer from the presenter comes back through onMsgCommentResult, which
 * appends its rows to data, and page and total decide when load-more asks for more.
 */
package com.prinera.ituyi.activity.msg;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.prinera.ituyi.R;
import com.prinera.ituyi.adapter.MsgCommentAdapter;
import com.prinera.ituyi.observer.OnMsgItemClickObserver;
import com.prinera.ituyi.presenter.Impl.MsgCommentsPresenterImpl;
import com.prinera.ituyi.presenter.MsgCommentsPresenter;
import com.prinera.ituyi.view.MsgCommentsView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.prinono.arouter.ARouter;
import com.prinono.base.base.BaseTitleBarActivity;
import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.MsgComment;
import com.prinono.base.xnet.bean.base.BaseListResult;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.mvp.XBasePresenter;
import com.prinono.xbase.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息-评论
 */
public class MsgCommentsActivity extends BaseTitleBarActivity<MsgCommentsPresenter> implements MsgCommentsView {
    private MsgCommentsPresenter presenter;
    private MsgCommentAdapter adapter;
    private XRecyclerView xRecyclerView;
    private List<MsgComment> data;
    /**
     * Page count from the latest successful response. It stays 0 until then, so load-more requests
     * nothing before the first page arrives.
     */
    private int total;
    /**
     * Page last requested; stepped back when a later page fails.
     */
    private int page = 1;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_msg_comments;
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
        return "评论";
    }

    @Override
    protected String getNullViewText() {
        return "暂无消息";
    }

    @Override
    public void setUpData() {
        super.setUpData();
        data = new ArrayList<>();
        adapter = new MsgCommentAdapter(this);
        xRecyclerView.setAdapter(adapter);

        // xRecyclerView must already have been set by initView for the adapter to attach.
        presenter.onMsgComments(page, getUserId_2());
    }

    @Override
    protected void initView() {
        super.initView();
        xRecyclerView = findViewById(R.id.msg_comments_recycler_view);
        setXRecyclerView();
    }

    private void setXRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setRefreshProgressStyle(5);
        xRecyclerView.setLoadingMoreProgressStyle(5);
        xRecyclerView.setLoadingMoreEnabled(true);
        // Pull-to-refresh is off, so paging here is driven only by load-more.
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

                // Example: with total 3 and page 3 no request is sent, but the footer is still
                // completed below.
                if (page < total) {
                    page++;
                    presenter.onMsgComments(page, getUserId_2());
                }
                // Completion is signalled right away, before the requested page arrives.
                xRecyclerView.loadMoreComplete();
            }
        });

        // adapter is created in setUpData and must exist by the time this runs.
        adapter.setObserver(new OnMsgItemClickObserver() {
            @Override
            public void onItem(int position) {
                // position indexes data directly, so the adapter must list rows in the same order
                // as data.
                MsgComment msgComment = data.get(position);
                Article a = msgComment.getEsArticle();

                // A tap on a comment whose article is flagged as deleted opens nothing.
                if (a.getIs_delete() == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("article", a);
                    ARouter.getInstance().jumpActivity("app/article/detail_copy", bundle);
                }
            }

            @Override
            public void onIcon(int position) {
                MsgComment msgComment = data.get(position);

                Bundle bundle = new Bundle();
                bundle.putString("uid", msgComment.getUserId());
                // The follow flag is taken from the article, not from the comment itself.
                bundle.putBoolean("isFollow", msgComment.getEsArticle().isIs_follow());
                ARouter.getInstance().jumpActivity("app/home/page", bundle);
            }
        });
    }

    @Override
    public MsgCommentsPresenter getPresenter() {
        return new MsgCommentsPresenterImpl(this);
    }

    @Override
    public void setPresenter(XBasePresenter presenter) {
        this.presenter = (MsgCommentsPresenter) presenter;
    }

    @Override
    public void onMsgCommentResult(Result<BaseListResult<MsgComment>> result) {
        // A missing body, or a failed first page, shows the empty view. A failed later page keeps
        // the rows shown and steps page back. A successful page appends its rows to the ones
        // already shown.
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
            // Example: page 3 fails, page returns to 2, and the next load-more asks for page 3
            // again.
            if (page > 1) {
                page--;
            } else {
                showNullView();
            }
        }
    }
}
