/*
 * Lists the locally stored drafts in a two-column staggered grid, with refresh and load-more
 * turned off. refreshView rebuilds the display list from DraftDao during setUpData and again in
 * every onResume, so changes made in the editor show when the user returns. Tapping an item, or
 * choosing the first menu button, opens the editor route with that draft's data. The second button
 * deletes the draft by position, rebuilds the list and broadcasts a refresh action. Adapter
 * positions match indexes in drafts, which is how a tapped position finds its draft.
 */
package com.prinera.ituyi.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.prinera.ituyi.R;
import com.prinera.ituyi.adapter.OpusAdapter;
import com.prinera.ituyi.bean.ArticleEditor;
import com.prinera.ituyi.bean.Draft;
import com.prinera.ituyi.db.DraftDao;
import com.prinera.ituyi.observer.ICancelWindowClickBiz;
import com.prinera.ituyi.observer.IOpusClickBiz;
import com.prinera.ituyi.ui.CancelWindow;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.prinono.arouter.ARouter;
import com.prinono.base.base.BaseTitleBarActivity;
import com.prinono.base.xnet.bean.Article;
import com.prinono.xbase.utils.ResourceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 草稿箱
 */

public class DraftActivity extends BaseTitleBarActivity {

    /**
     * Set in onInit to the most recently created instance. Cleared in onDestroy.
     */
    public static DraftActivity draftActivity;
    private XRecyclerView xRecyclerView;
    private OpusAdapter adapter;
    /**
     * Display models built from drafts, where entry i is made from drafts.get(i).
     */
    private List<Article> data;
    /**
     * Snapshot from DraftDao taken at the last refreshView; reEditor and delete index into it by
     * grid position.
     */
    private List<Draft> drafts;

    @Override
    protected int getTitleBarBgColor() {
        return ResourceUtil.getColors(R.color.white);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Static handle to the running screen; onDestroy clears it only if it still points at this
        // instance.
        draftActivity =this;
    }

    @Override
    protected void initContentView(View contentView) {
        super.initContentView(contentView);
        xRecyclerView = contentView.findViewById(R.id.draft_recycle_view);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.setRefreshProgressStyle(5);
        xRecyclerView.setLoadingMoreProgressStyle(5);
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setPullRefreshEnabled(false);
        data = new ArrayList<>();
        adapter = new OpusAdapter(this);
        xRecyclerView.setAdapter(adapter);
    }

    @Override
    public void setUpData() {
        super.setUpData();
        data = new ArrayList<>();
        refreshView();
    }

    private void refreshView() {
        data.clear();
        drafts = DraftDao.getDraft();
        // With no drafts, the empty view is shown, the loop adds nothing and the adapter receives
        // an empty list.
        if(drafts.size()==0){
            showNullView();
        }
        for (Draft draft : drafts) {
            Article article = new Article();
            // Each draft must hold at least one element, and the first must be an ArticleEditor,
            // or get(0) or the cast throws. Its title and cover become the card's title and cover
            // image.
            article.setTitle(((ArticleEditor) draft.getData().get(0)).getTitle());
            article.setAuthorName(getUserNickName());
            article.setFlag(-1);
            article.setCoverImage(((ArticleEditor) draft.getData().get(0)).getCover());
            data.add(article);
        }
        adapter.updateView(data);
    }

    @Override
    public void setUpListener() {
        super.setUpListener();
        /**
         * 点击草稿
         */
        adapter.setIOpusClickBiz(new IOpusClickBiz() {
            @Override
            public void onItemClick(int position) {
                reEditor(position);
            }

            @Override
            public void onEllipsis(int position) {

                CancelWindow.getInstance()
                        .setContext(DraftActivity.this)
                        .setBtn1Text("修改作品")
                        .setBtn2Text("删除")
                        .setListener(new ICancelWindowClickBiz() {
                            @Override
                            public void onBtnClick() {
                                reEditor(position);
                            }

                            @Override
                            public void onBtn2Click() {
                                //点击删除草稿
                                DraftDao.delete(position);
                                // Rebuilds right away so drafts and the grid line up again before
                                // the next tap.
                                refreshView();

                                Intent intent = new Intent();
                                // Announces the deletion as a broadcast with this action, so a
                                // receiver registered for it can reload.
                                intent.setAction("com.prinera.ituyi.notice.opus.refresh.receiver");
                                sendBroadcast(intent);

                            }
                        })
                        .show();
            }
        });
    }

    private void reEditor(int position){

        Bundle bundle = new Bundle();
        // Passes the draft's whole data list, cast to Serializable, under "draft" to the article
        // editor route.
        bundle.putSerializable("draft", (Serializable) drafts.get(position).getData());
        ARouter.getInstance().jumpActivity("app/editor/article",bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**
         * 返回刷新数据列表
         */
        if (data != null && adapter != null){
            refreshView();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the handle only if no newer instance has replaced it, so an older screen closing
        // leaves a newer screen's reference in place.
        if (draftActivity == this) {
            draftActivity = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_draft;
    }

    @Override
    protected String getMainTitle() {
        return "草稿箱";
    }

    @Override
    protected int getNullViewImageResource() {
        return R.mipmap.image_no_data1;
    }

    @Override
    protected String getNullViewText() {
        return "暂无草稿";
    }

    @Override
    protected int getBackImageResource() {
        return R.mipmap.icon_x;
    }

    @Override
    protected boolean isShowBackImage() {
        return true;
    }
}
