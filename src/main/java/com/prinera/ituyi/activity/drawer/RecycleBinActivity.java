/*
 * Shows the user's deleted works in a two-column staggered list that the presenter loads page by
 * page. The user can restore or permanently delete one item from its menu, or many at once in
 * editing mode. In setUpData the presenter receives the title, right text, tips and footer views,
 * and it calls back into onRecycleBin, onRecoveryOrDelete, onMode and the select callbacks. The
 * local data list holds every loaded Article, and each Article's checked flag decides which ids go
 * into a request. After a successful restore or delete, the activity removes those items and
 * broadcasts the result on the action its own receiver listens to; that receiver shows the toast
 * and sends the refresh broadcast.
 */
package com.prinera.ituyi.activity.drawer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.prinera.ituyi.R;
import com.prinera.ituyi.adapter.RecycleBinAdapter;
import com.prinera.ituyi.enums.RecycleBinMode;
import com.prinera.ituyi.observer.INoticeObserver;
import com.prinera.ituyi.observer.IOpusListAdapterObserver;
import com.prinera.ituyi.presenter.Impl.RecycleBinPresenterImpl;
import com.prinera.ituyi.presenter.RecycleBinPresenter;
import com.prinera.ituyi.receiver.NoticeReceiver;
import com.prinera.ituyi.ui.DialogTip;
import com.prinera.ituyi.ui.pop.BottomBtnPop;
import com.prinera.ituyi.view.RecycleBinView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.prinono.arouter.ARouter;
import com.prinono.base.base.BaseTitleBarActivity;
import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.base.BaseListResult;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.biz.PerfectClickListener;
import com.prinono.xbase.mvp.XBasePresenter;
import com.prinono.xbase.utils.ResourceUtil;
import com.lxj.xpopup.XPopup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecycleBinActivity extends BaseTitleBarActivity<RecycleBinPresenter> implements RecycleBinView {
    /**
     * Set only through setPresenter; every presenter call in this class uses it without a null
     * check.
     */
    private RecycleBinPresenter presenter;
    private RecycleBinAdapter adapter;
    /**
     * Every Article loaded so far, appended page after page; positions passed by the adapter
     * observer index into this list.
     */
    private List<Article> data;
    /**
     * Page count reported by the last successful load; onLoadMore stops requesting once page
     * reaches it.
     */
    private int total;
    /**
     * One-based index of the last page requested.
     */
    private int page = 1;
    private TextView mDelete;
    private TextView mRecovery;
    private TextView mMask;
    private TextView mRight;
    private RelativeLayout mFooter;
    private RelativeLayout mTips;
    private LinearLayout mOpenVip;
    private XRecyclerView xRecyclerView;

    /**
     * Registered in onInit for the same action that onRecoveryOrDelete broadcasts, so every
     * successful restore or delete from this screen also arrives here.
     */
    private NoticeReceiver receiver = new NoticeReceiver(new INoticeObserver(){

        @Override
        public void onNotice(Context ctx, Intent intent) {
            Bundle bundle = intent.getBundleExtra("bundle");
            // The "type" value is the string getMap put in the request, so only "restore" and
            // "del" are matched below.
            String type = bundle.getString("type");
            // The list was put in the bundle as a Serializable by onRecoveryOrDelete under
            // "articleId", and is cast back to the same type here.
            List<String> articleIds = (List<String>) bundle.getSerializable("articleId");
            if (TextUtils.equals(type, "restore")){
                showToastTips("已恢复", true);
                // 通知刷新
                Intent sendIntent = new Intent();
                // Only a restore sends this refresh broadcast; a delete shows its toast and
                // nothing more.
                sendIntent.setAction("com.prinera.ituyi.notice.recycle.bin.recovery.refresh.receiver");
                RecycleBinActivity.this.sendBroadcast(sendIntent);
            } else if (TextUtils.equals(type, "del")) {
                showToastTips("已删除", true);
            }
            // Passes the first id of the list together with data to the adapter; this runs for
            // both types, after onRecoveryOrDelete has already removed the matching items from
            // data.
            adapter.removeItem(articleIds.get(0), data);
        }
    });

    @Override
    public void onInit() {
        super.onInit();
        // Registered during init and released in onDestroy with the same receiver object, so the
        // pair stays balanced.
        bindReceiver("com.prinera.ituyi.notice.recycle.bin.type.receiver", receiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unBindReceiver(receiver);
    }

    @Override
    protected int getTitleBarBgColor() {
        return ResourceUtil.getColors(R.color.white);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_recycle_bin;
    }

    @Override
    protected String getMainTitle() {
        return "作品回收站";
    }

    @Override
    protected boolean isShowBackText() {
        return false;
    }

    @Override
    protected String getBackText() {
        return "取消";
    }

    @Override
    protected boolean isShowRightView() {
        return true;
    }

    @Override
    protected int getNullViewImageResource() {
        return R.mipmap.image_no_data3;
    }

    @Override
    protected String getNullViewText() {
        return "你删除的作品都会在这里";
    }

    @Override
    protected int getRightViewId() {
        return R.layout.layout_recycle_bin_right_view;
    }

    @Override
    protected void initRightView(View rightView) {
        super.initRightView(rightView);
        mRight = rightView.findViewById(R.id.recycle_bin_right_text);
    }

    @Override
    protected void initContentView(View contentView) {
        super.initContentView(contentView);
        mFooter = contentView.findViewById(R.id.recycle_bin_footer);
        mTips = contentView.findViewById(R.id.recycle_bin_recycler_view_tip);
        mOpenVip = contentView.findViewById(R.id.include_recycle_bin_open_vip);
        xRecyclerView = contentView.findViewById(R.id.recycle_bin_recycler_view);
        mDelete = contentView.findViewById(R.id.include_recycler_bin_footer_delete);
        mRecovery = contentView.findViewById(R.id.include_recycler_bin_footer_recovery);
        mMask = contentView.findViewById(R.id.include_recycler_bin_footer_mask);
    }

    @Override
    public void setUpData() {
        super.setUpData();
        setRecyclerView();
        // Must run after setRecyclerView and initRightView, because the views passed here are all
        // looked up by that point.
        presenter.initRecycleBin(getTitleView(), mRight, mTips, mFooter, mDelete, mRecovery, mMask);
        // The first request always asks for page 1, and its result comes back through
        // onRecycleBin.
        presenter.onRecycleBin(page, getUserId_2());
    }

    private void setRecyclerView(){
        // Two columns laid out vertically.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        xRecyclerView.setRefreshProgressStyle(5);
        xRecyclerView.setLoadingMoreProgressStyle(5);
        xRecyclerView.setLoadingMoreEnabled(true);
        // Pull refresh stays off here and in both branches of onMode, so onRefresh below only runs
        // if it is enabled from outside this class.
        xRecyclerView.setPullRefreshEnabled(false);
        // A fresh list is created before the adapter is set up, and loaded rows are appended to it
        // in onRecycleBin.
        data = new ArrayList<>();
        adapter = new RecycleBinAdapter(this);
        xRecyclerView.setAdapter(adapter);
    }

    @Override
    public void setUpListener() {
        super.setUpListener();
        mRight.setOnClickListener(listener);
        mDelete.setOnClickListener(listener);
        mRecovery.setOnClickListener(listener);
        mOpenVip.setOnClickListener(listener);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                adapter.clear();
                // Restarts paging, and the new first page comes back through onRecycleBin.
                page = 1;
                presenter.onRecycleBin(page, getUserId_2());
                xRecyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // Requests the next page only while pages remain: with total 3, loads go 1→2→3 and
                // then stop. loadMoreComplete is still called so the footer spinner ends.
                if (page < total){
                    page ++;
                    presenter.onRecycleBin(page, getUserId_2());
                }
                xRecyclerView.loadMoreComplete();
            }
        });
        adapter.setObserver(new IOpusListAdapterObserver() {
            @Override
            public void onItemClick(int position) {
                Article article = data.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("article", article);
                bundle.putString("type", "recycle_bin");
                ARouter.getInstance().jumpActivity("app/article/detail_copy", bundle);
                // Raises the view count locally after opening the detail screen, so the list shows
                // the new count without a reload.
                article.setViews(article.getViews() + 1);
                adapter.updateView(data);
            }

            @Override
            public void onEllipsis(int position) {
                BottomBtnPop pop = new BottomBtnPop(RecycleBinActivity.this);
                pop.setObserver(new BottomBtnPop.IBottomBtnObserver(){
                    @Override
                    public void onClick(int which) {
                        Article article = data.get(position);
                        // Temporarily marks this article as checked so that getMap picks up its
                        // id, then restores the old flag. getIds collects every checked article,
                        // so any other items checked at this moment are sent too.
                        boolean wasChecked = article.isChecked();
                        article.setChecked(true);
                        // The popup's first button (which 0) means restore; any other button means
                        // delete.
                        final Map<String, Object> map = getMap(which == 0 ? "restore" : "del");
                        article.setChecked(wasChecked);
                        // A restore is sent at once, while a delete first asks for confirmation.
                        // The map was built before the dialog, so it holds the ids checked when
                        // the popup button was pressed.
                        if (which == 0){
                            presenter.onRecoveryOrDelete(map);
                        } else {
                            new DialogTip(RecycleBinActivity.this)
                                    .setSure("删除")
                                    .setSureColor(ResourceUtil.getColors(R.color.red))
                                    .setTips("永久删除后将无法恢复")
                                    .setListener(new DialogTip.OnSureClickListener() {
                                        @Override
                                        public void onSure() {
                                            presenter.onRecoveryOrDelete(map);
                                        }
                                    }).show();

                        }
                    }
                });
                new XPopup.Builder(RecycleBinActivity.this)
                        .moveUpToKeyboard(false)
                        .enableDrag(false)
                        .isDestroyOnDismiss(true)
                        .asCustom(pop)
                        .show();
            }

            @Override
            public void onState(int position) {
                Article article = data.get(position);
                // Flips the checked flag of the tapped item through the adapter, matching by id,
                // and then recounts so the presenter can update its selection display.
                adapter.refreshItemState(article.getId(), !article.isChecked(), data);
                setSelectedCount();
            }
        });
    }

    @Override
    protected void onBack() {
        // In editing mode, back means leave editing: the back icon returns, the cancel text hides,
        // and the list is redrawn. Only in normal mode does back close the screen.
        switch (presenter.getMode()){
            case editor:
                presenter.setMode(RecycleBinMode.normal);
                mRight.setText(presenter.getRightText());
                showOrHideBackImage(true);
                showOrHideBackText(false);
                adapter.refresh();
                break;
            case normal:
                finish();
                break;
        }
    }

    private PerfectClickListener listener = new PerfectClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()){
                case R.id.recycle_bin_right_text:
                    // In editing mode a tap only refreshes the right text from the presenter. In
                    // normal mode it switches to editing and swaps the back icon for the cancel
                    // text.
                    switch (presenter.getMode()){
                        case editor:
                            mRight.setText(presenter.getRightText());
                            break;
                        case normal:
                            // 开启编辑模式
                            presenter.setMode(RecycleBinMode.editor);
                            mRight.setText(presenter.getRightText());
                            showOrHideBackImage(false);
                            showOrHideBackText(true);
                            break;
                    }
                    break;
                case R.id.include_recycler_bin_footer_delete:
                    // 删除
                    new DialogTip(RecycleBinActivity.this)
                            .setSure("删除")
                            .setSureColor(ResourceUtil.getColors(R.color.red))
                            .setTips("永久删除后将无法恢复")
                            .setListener(new DialogTip.OnSureClickListener() {
                                @Override
                                public void onSure() {
                                    // Sends every checked article's id with type "del", only after
                                    // the user confirms.
                                    presenter.onRecoveryOrDelete(getMap("del"));
                                }
                            }).show();
                    break;
                case R.id.include_recycler_bin_footer_recovery:
                    // 恢复
                    new DialogTip(RecycleBinActivity.this)
                            .setSure("恢复")
                            .setSureColor(ResourceUtil.getColors(R.color.black_alpha_30))
                            .setTips("确定要恢复已选作品吗？")
                            .setListener(new DialogTip.OnSureClickListener() {
                                @Override
                                public void onSure() {
                                    // Sends every checked article's id with type "restore", only
                                    // after the user confirms.
                                    presenter.onRecoveryOrDelete(getMap("restore"));
                                }
                            }).show();
                    break;
                case R.id.include_recycle_bin_open_vip:
                    showToastTips("永久保留");
                    break;
            }
        }
    };

    @Override
    public RecycleBinPresenter getPresenter() {
        return new RecycleBinPresenterImpl(this);
    }

    @Override
    public void setPresenter(XBasePresenter presenter) {
        this.presenter = (RecycleBinPresenter) presenter;
    }

    @Override
    public void onRecycleBin(Result<BaseListResult<Article>> data) {
        // On success with data, the rows are appended rather than replacing the list, so the
        // result of each page adds to the ones before it. Success with null data hides the right
        // text and shows the empty view; failure only shows the empty view.
        if (data.isSuccess()){
            if (data.getData() != null){
                mRight.setVisibility(View.VISIBLE);
                // The page count is stored each time so that onLoadMore knows when to stop.
                total = data.getData().getPages();
                this.data.addAll(data.getData().getRows());
                adapter.updateView(this.data);
                hideNullView();
            } else {
                mRight.setVisibility(View.GONE);
                showNullView();
            }
        } else {
            showNullView();
        }
    }

    @Override
    public void onRecoveryOrDelete(Result data, Map<String, Object> initData) {
        if (data.isSuccess()){
            // The ids are read back from the same request map built by getMap, so they match the
            // items that were checked when the request was made.
            List<String> list = (List<String>) initData.get("articleIdList");
            for (String item : list){
                for (Article article : this.data){
                    if (TextUtils.equals(item, article.getId())){
                        // The break right after remove is needed, because continuing the for-each
                        // over data after removing from it would throw
                        // ConcurrentModificationException. Each id removes at most one article.
                        this.data.remove(article);
                        break;
                    }
                }
            }
            adapter.updateView(this.data);

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The same type and ids are broadcast to the receiver registered in onInit, which
            // shows the matching toast.
            bundle.putString("type", (String) initData.get("type"));
            List<String> articleIdList = (List<String>) initData.get("articleIdList");
            bundle.putSerializable("articleId", (Serializable) articleIdList);
            intent.putExtra("bundle", bundle);
            intent.setAction("com.prinera.ituyi.notice.recycle.bin.type.receiver");
            RecycleBinActivity.this.sendBroadcast(intent);

            // When nothing is left, the screen shows the empty view and drops back to normal mode
            // the same way onBack does, since there is nothing left to select.
            if (this.data.size() == 0){
                showNullView();
                presenter.setMode(RecycleBinMode.normal);
                mRight.setText(presenter.getRightText());
                showOrHideBackImage(true);
                showOrHideBackText(false);
            } else {
                hideNullView();
            }
            // Recounts after removal so the presenter's selected count no longer includes the
            // removed items.
            setSelectedCount();
        }
    }

    @Override
    public void onMode(RecycleBinMode mode) {
        // Switches on the presenter's current mode, not on the parameter. Load-more is off while
        // editing, so no new page can be added to data during a selection.
        switch (presenter.getMode()){
            /* 编辑模式 */
            case editor:
                xRecyclerView.setLoadingMoreEnabled(false);
                xRecyclerView.setPullRefreshEnabled(false);
                break;
            /* 普通模式 */
            case normal:
                xRecyclerView.setLoadingMoreEnabled(true);
                xRecyclerView.setPullRefreshEnabled(false);
                break;
        }
    }

    @Override
    public void onSelectAll() {
        for (Article article : data){
            article.setChecked(true);
            // Select-all and select-none both keep the checkboxes visible; only onNormal hides
            // them.
            article.setShowBox(true);
        }
        adapter.updateView(data);
        setSelectedCount();
    }

    @Override
    public void onNotAtAll() {
        for (Article article : data){
            article.setChecked(false);
            article.setShowBox(true);
        }
        adapter.updateView(data);
        setSelectedCount();
    }

    @Override
    public void onNormal() {
        for (Article article : data){
            article.setChecked(false);
            article.setShowBox(false);
        }
        adapter.updateView(data);
        setSelectedCount();
    }

    /**
     * Counts the checked articles in data and hands the number to the presenter; it must be called
     * after any change to checked flags so the count stays current.
     */
    private void setSelectedCount(){
        int selectedCount = 0;
        for (Article article : data){
            if (article.isChecked()){
                selectedCount ++;
            }
        }
        Log.e("count", "" + selectedCount);
        presenter.setSelectedCount(selectedCount);
    }

    /**
     * The keys "articleIdList" and "type" are read back by onRecoveryOrDelete after the request
     * succeeds.
     */
    private Map<String, Object> getMap(String type){
        Map<String, Object> map = new HashMap<>();
        map.put("articleIdList", getIds());
        map.put("type", type);
        return map;
    }

    /**
     * Returns an empty list when nothing is checked, in the same order as data.
     */
    private List<String> getIds(){
        List<String> ids = new ArrayList<>();
        for (Article article : data){
            if (article.isChecked()){
                ids.add(article.getId());
            }
        }
        return ids;
    }

}
