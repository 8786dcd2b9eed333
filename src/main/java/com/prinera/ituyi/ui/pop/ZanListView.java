/*
 * Paged list of the users who liked an Article, built on BaseRecyclerLayout. The two-argument
 * constructor sets up the adapter and requests page 1; later pages come from load-more, and
 * refresh() restarts from page 1. Tapping a row routes to that user's home page.
 */
package com.prinera.ituyi.ui.pop;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.prinera.ituyi.activity.ArticleDetailActivity_copy;
import com.prinera.ituyi.adapter.ZanListAdapter;
import com.prinera.ituyi.ui.BaseRecyclerLayout;
import com.google.gson.Gson;
import com.prinono.arouter.ARouter;
import com.prinono.base.xnet.DataManager;
import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.ZanList;
import com.prinono.base.xnet.bean.base.BaseListResult;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.net.back.NetCallBack;

import java.util.ArrayList;
import java.util.List;

public class ZanListView extends BaseRecyclerLayout {
    private ZanListAdapter adapter;
    private List<ZanList> data;

    private Article article;
    private int page = 1;
    private int total;
    private boolean isRefresh = false;


    /**
     * Leaves data, adapter and article unset, so request and the row click only work after the
     * two-argument constructor.
     */
    public ZanListView(Context context) {
        super(context);
    }

    public ZanListView(Context context, Article article) {
        super(context);
        this.article = article;
        setUpData();
        request(page);
    }

    @Override
    public boolean isLoadingMoreEnabled() {
        return true;
    }


    public void setUpData() {
        data = new ArrayList<>();
        adapter = new ZanListAdapter(context);
        xRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(position -> {
            ZanList zanList = (ZanList) adapter.getItem(position);
            Bundle bundle = new Bundle();
            bundle.putString("uid",zanList.getUserId());
            // The follow flag is taken from the article, not from the clicked user.
            bundle.putBoolean("isFollow",article.isIs_follow());
            ARouter.getInstance().jumpActivity("app/home/page",bundle);
        });
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Cleared so the next response appends; with page 2 and total 2 nothing is fetched, and
        // loading still ends at once.
        isRefresh = false;
        if(page < total){
            page++;
            request(page);
        }
        setXRecyclerViewComplete();
    }

    private void request(int page){
        DataManager
                .getInstance()
                .getArticleService(ArticleDetailActivity_copy.class)
                .onZanList(article.getId(),page, new NetCallBack<Result<BaseListResult<ZanList>>>() {
                    @Override
                    public void onSuccess(Result<BaseListResult<ZanList>> result) {
                        Log.e("点赞列表",new Gson().toJson(result));
                        // Any unsuccessful or null-data response shows the no-data state,
                        // including on a later page when rows are already listed.
                        if(result.isSuccess() && result.getData() != null){
                            total = result.getData().getPages();
                            if(isRefresh){
                                data.clear();
                            }
                            data.addAll(result.getData().getRows());
                            adapter.updateView(data);

                            showNoData(false);
                        }else{
                            showNoData(true);  //没有数据
                        }
                    }
                });
    }

    /**
     * isRefresh makes the page 1 response replace the current rows instead of appending to them.
     */
    public void refresh() {
        isRefresh = true;
        page = 1;
        request(page);
    }
}
