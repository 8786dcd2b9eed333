/*
 * Bottom sheet that lists the articles a paged request returns for one opus set and lets the user
 * tick several of them. It then sends the ticked ids for that set in one request. onCreate wires
 * views, listeners and the first page request, in that order. Each response appends its rows to
 * the shared data list, which the adapter, the tick counter and the complete handler all read.
 * Paging advances through page and total as the list scrolls, and onDestroy resets both. On a
 * successful save the observer's onComplete runs and the sheet closes.
 */
package com.prinera.ituyi.ui.pop;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.prinera.ituyi.R;
import com.prinera.ituyi.activity.HomeActivity;
import com.prinera.ituyi.adapter.OpusListAdapter;
import com.prinera.ituyi.observer.IOpusListAdapterObserver;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.prinono.base.xnet.DataManager;
import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.OpusSet;
import com.prinono.base.xnet.bean.base.BaseListResult;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.biz.PerfectClickListener;
import com.prinono.xbase.net.back.NetCallBack;
import com.prinono.xbase.utils.ResourceUtil;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpusAddPop extends BaseBottomPopupView {

    private Context context;
    /**
     * Set the articles are loaded for and saved into. request and the complete handler both call
     * its getId, so the constructor taking a set is needed.
     */
    private OpusSet opusSet;

    /**
     * Page number sent as pageNum, starting at 1.
     */
    private int page = 1;
    /**
     * total is the page count the last response reported; count is the number of ticked articles.
     */
    private int total, count;

    private ImageView mClose;
    private TextView mComplete, mTips;
    private RelativeLayout contentLayout;
    private XRecyclerView xRecyclerView;

    private OpusListAdapter adapter;
    /**
     * Accumulates every page's rows. Adapter positions index into it, and toggles write checked
     * flags straight onto its entries.
     */
    private List<Article> data;
    private IOpusAddObserver observer;

    public void setObserver(IOpusAddObserver observer) {
        this.observer = observer;
    }

    public OpusAddPop(Context context) {
        super(context);
        this.context = context;
    }

    public OpusAddPop(Context context, OpusSet set) {
        super(context);
        this.context = context;
        opusSet = set;
    }


    @Override
    protected void onCreate() {
        super.onCreate();

        initViews();
        initEvent();
        setData();

    }

    private void initViews() {
        mClose = findViewById(R.id.layout_dialog_opus_list_close);
        mComplete = findViewById(R.id.layout_dialog_opus_list_complete);
        contentLayout = findViewById(R.id.layout_dialog_opus_list_content_layout);
        xRecyclerView = findViewById(R.id.layout_dialog_opus_list_recycler_view);
        mTips = findViewById(R.id.layout_dialog_opus_list_tips);

        setXRecyclerView();
    }

    private void setXRecyclerView() {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.setRefreshProgressStyle(5);
        xRecyclerView.setLoadingMoreProgressStyle(5);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setPullRefreshEnabled(false);

        data = new ArrayList<>();
        adapter = new OpusListAdapter(context);
        xRecyclerView.setAdapter(adapter);
    }

    private void initEvent() {
        mClose.setOnClickListener(listener);
        mComplete.setOnClickListener(listener);

        adapter.setObserver(new IOpusListAdapterObserver() {
            @Override
            public void onState(int position) {
                // Flips the tapped article's checked flag and redraws the whole list.
                data.get(position).setChecked(!data.get(position).isChecked());
                adapter.updateView(data);
                // 设置完成按钮文字
                count = 0;
                // setCount only adds, so count must be zeroed first. For example, with two ticked,
                // a third tap gives count 3 and the label 完成(3), not 5.
                setCount();
            }

            @Override
            public void onEllipsis(int position) {

            }

            @Override
            public void onItemClick(int position) {

            }
        });

        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Example: with total 3, page 1 and page 2 each step page and fetch the next page,
                // and at page 3 no request is made.
                if (page < total) {
                    page++;
                    request();
                }
                // Ends the footer's loading state straight away, including when no further page
                // exists.
                setXRecyclerViewComplete();
            }
        });

    }

    public void setXRecyclerViewComplete(){
        xRecyclerView.loadMoreComplete();
        xRecyclerView.refreshComplete();
    }

    private void setData() {
        request();
    }
    
    private void setCount(){
        for (Article article: data) {
            if (article.isChecked()){
                count++;
            }
        }
        
        // The label shows the tick count in parentheses, or the bare text when nothing is ticked.
        if (count > 0){
            mComplete.setText("完成(" + count + ")");
        }else {
            mComplete.setText("完成");
        }
    }

    private void setBackground(){
        // A null or empty list gets a white background and shows the tips view. Otherwise the
        // _F1F2F6 background is used and the tips are hidden.
        if (data != null && data.size() > 0){
            contentLayout.setBackgroundColor(ResourceUtil.getColors(R.color._F1F2F6));
            mTips.setVisibility(GONE);
        }else {
            contentLayout.setBackgroundColor(ResourceUtil.getColors(R.color.white));
            mTips.setVisibility(VISIBLE);
        }
    }

    private void request() {
        // Builds the query from the current page, a page size of 20, the set id and the user id.
        showLoading();

        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", page);
        map.put("pageSize", "20");
        map.put("showReelId", opusSet.getId());
        map.put("userId", getUserId());

        DataManager.getInstance().getOpusService(HomeActivity.class).onOpusListDetail(map, new NetCallBack<Result<BaseListResult<Article>>>() {
            @Override
            public void onSuccess(Result<BaseListResult<Article>> result) {
                Log.e("作品集能添加和已添加的作品", new Gson().toJson(result));

                if (result.isSuccess()) {
                    // Rows are appended, not replaced, so each page adds to what earlier pages
                    // loaded. A success with null data shows the server message instead.
                    if (result.getData() != null){
                        total = result.getData().getPages();
                        data.addAll(result.getData().getRows());
                        refreshView(data);
                    }else {
                        showToastTips(result.getMsg());
                    }
                }

                hideLoading();
            }
        });

    }

    /**
     * Although it takes a list, it redraws the adapter from the shared data field. Every row in d
     * gets its selection box shown.
     */
    private void refreshView(List<Article> d) {
        // 显示选择框
        for (Article article: d) {
            article.setShowBox(true);
        }

        setBackground();
        adapter.updateView(data);
    }

    private void addOrRemoveOpus(Map<String, Object> map) {
        DataManager.getInstance().getOpusService(HomeActivity.class).onAddOrRemoveOpus(map, new NetCallBack<Result>() {
            @Override
            public void onSuccess(Result result) {
                Log.e("作品集添加作品或移除作品", new Gson().toJson(result));

                if (result.isSuccess()) {

                    // The observer runs and the sheet closes only on a successful result. Any
                    // other result leaves the sheet open with the ticks kept.
                    if (observer != null) {
                        observer.onComplete();
                    }
                    dismiss();
                }
            }
        });
    }

    // 监听
    private final PerfectClickListener listener = new PerfectClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.layout_dialog_opus_list_close:
                    dismiss();
                    break;

                case R.id.layout_dialog_opus_list_complete:
                    // Only ticked articles are sent; with none ticked, the request carries an
                    // empty id list.
                    List<String> idList = new ArrayList<>();
                    for (Article article: data) {
                        if (article.isChecked()){
                            idList.add(article.getId());
                        }
                    }

                    Map<String, Object> map = new HashMap<>();
                    map.put("articleIdList", idList);
                    map.put("showReelId", opusSet.getId());

                    addOrRemoveOpus(map);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_dialog_opus_add;
    }

    @Override
    protected int getMaxHeight() {
        // Lets the sheet grow to the full window height.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * 1.0F);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Resets paging so that a later showing requests from page 1 again.
        page = 1;
        total = 0;
    }

    public interface IOpusAddObserver{
        void onComplete();
    }
}
