/*
 * Shows the articles of one OpusSet in a two-column staggered grid, loading 20 per page through
 * the presenter, and lets the set's owner manage the set and its articles. The data list is shared
 * state: onResult appends each page to it, while adding, moving, removing or deleting an article
 * clears it, resets page to 1 and reloads. Presenter results arrive through the OpusListDetailView
 * callbacks, which update the header, the grid and the add button. isOther compares the set owner
 * with the current user to hide owner-only actions. A bound receiver re-queries the owner's set
 * list so the header can refresh after changes made on other screens.
 */
package com.prinera.ituyi.activity.opus;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.prinera.ituyi.R;
import com.prinera.ituyi.adapter.OpusListAdapter;
import com.prinera.ituyi.bean.ArticleEditor;
import com.prinera.ituyi.bean.Paragraph;
import com.prinera.ituyi.config.ShareUtils;
import com.prinera.ituyi.config.Types;
import com.prinera.ituyi.enums.ImageMode;
import com.prinera.ituyi.enums.Share;
import com.prinera.ituyi.observer.INoticeObserver;
import com.prinera.ituyi.observer.IOpusListAdapterObserver;
import com.prinera.ituyi.observer.IOpusListWindowObserver;
import com.prinera.ituyi.observer.IOpusWindowObserver;
import com.prinera.ituyi.observer.IShareWindowClickBiz;
import com.prinera.ituyi.presenter.mine.OpusListDetailPresenter;
import com.prinera.ituyi.presenter.mine.impl.OpusListDetailPresenterImpl;
import com.prinera.ituyi.receiver.NoticeReceiver;
import com.prinera.ituyi.ui.DialogTip;
import com.prinera.ituyi.ui.OpusListWindow;
import com.prinera.ituyi.ui.OpusWindow;
import com.prinera.ituyi.ui.ShareWindow;
import com.prinera.ituyi.ui.pop.OpusAddPop;
import com.prinera.ituyi.ui.pop.OpusMoveToPop;
import com.prinera.ituyi.ui.pop.RecycleBinTipPop;
import com.prinera.ituyi.view.OpusListDetailView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.prinono.arouter.ARouter;
import com.prinono.base.base.BaseActivity;
import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.OpusSet;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.base.xnet.bean.base.ResultL;
import com.prinono.xbase.biz.PerfectClickListener;
import com.prinono.xbase.mvp.XBasePresenter;
import com.prinono.xbase.utils.ResourceUtil;
import com.lxj.xpopup.XPopup;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpusListDetailActivity extends BaseActivity<OpusListDetailPresenter> implements OpusListDetailView {

    private ImageView cover;
    private ImageView mBack;
    private TextView title;
    private ImageView ellipsis;
    private LinearLayout infoLayout;
    private TextView name;
    private TextView introduce;
    private TextView author;
    private TextView opusCount;
    private TextView browseCount;
    private LinearLayout titleBar;
    private RelativeLayout parent;
    private TextView mAdd;
    private XRecyclerView xRecyclerView;
    private OpusListAdapter adapter;

    /**
     * The set being shown; onUserOpusList swaps in a fresh copy with the same id and redraws the
     * header from it.
     */
    private OpusSet opusSet;
    /**
     * The caller's set list; onUserOpusList refills it in place rather than replacing the
     * reference.
     */
    private List<OpusSet> opusSets;
    private String uid;

    /**
     * Page to request next: starts at 1, is raised by load-more and goes back to 1 whenever data
     * is cleared for a reload.
     */
    private int page = 1;
    /**
     * Page count reported by onTotalPage; it stays 0 until the first response arrives.
     */
    private int totalPage;
    private OpusListDetailPresenter presenter;
    /**
     * Articles currently in the grid, in adapter order; click positions index into this list.
     */
    private List<Article> data;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        Bundle extras = intent.getExtras();
        opusSet = (OpusSet) extras.getSerializable("OpusSet");
        // The owner's user id, used by isOther and for re-querying the owner's set list.
        uid = opusSet.getUid();
        opusSets = (List<OpusSet>) extras.getSerializable("List<OpusSet>");
    }

    @Override
    public void onInit() {
        super.onInit();
        // Listens for the show-reel query refresh action; onDestroy unbinds it.
        bindReceiver("com.prinera.ituyi.notice.show.reel.query.refresh.receiver", receiver);
    }

    @Override
    protected void initView() {
        super.initView();
        cover = findViewById(R.id.opus_list_detail_cover);
        mBack = findViewById(R.id.opus_list_detail_back);
        title = findViewById(R.id.opus_list_detail_title);
        ellipsis = findViewById(R.id.opus_list_detail_ellipsis);
        infoLayout = findViewById(R.id.opus_list_dec_layout);
        name = findViewById(R.id.opus_list_detail_name);
        introduce = findViewById(R.id.opus_list_detail_introduce);
        author = findViewById(R.id.opus_list_detail_author);
        opusCount = findViewById(R.id.opus_list_detail_opus_count);
        browseCount = findViewById(R.id.opus_list_detail_browse_count);
        titleBar = findViewById(R.id.opus_list_detail_title_bar);
        parent = findViewById(R.id.opus_list_detail_layout);
        mAdd = findViewById(R.id.opus_list_detail_add);

        xRecyclerView = findViewById(R.id.opus_list_detail_recycler_view);
        setRecyclerView();
    }

    private void setRecyclerView() {
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(gridLayoutManager);
        xRecyclerView.setRefreshProgressStyle(5);
        xRecyclerView.setLoadingMoreProgressStyle(5);
        xRecyclerView.setLoadingMoreEnabled(true);
        // Only load-more paging is on; pull-to-refresh is off, so the empty onRefresh is never
        // needed.
        xRecyclerView.setPullRefreshEnabled(false);

        // data and adapter are created here, so initView has to run before setListener and
        // initialize, which both use them.
        data = new ArrayList<>();
        adapter = new OpusListAdapter(this);
        xRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initialize() {
        super.initialize();
        loadData();
        setOpusListInfo(opusSet);
        parent.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    private void setOpusListInfo(OpusSet set) {
        title.setText(set.getName());
        name.setText(set.getName());
        // An empty description shows a prompt asking the user to add one.
        introduce.setText(TextUtils.isEmpty(set.getDescription()) ? "点击添加作品集描述" : set.getDescription());
        loadImage(cover, set.getImg(), R.mipmap.image_opus_header_bg);
        author.setText("作者：" + set.getNickName());
        opusCount.setText("作品：" + set.getCount());
        // The browse count is a fixed 0 and is not taken from the set.
        browseCount.setText("浏览：" + "0");
    }

    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        // pageNum is the current page; userId is the signed-in user, while showReelId selects the
        // set.
        params.put("pageNum", page);
        params.put("pageSize", "20");
        params.put("showReelId", opusSet.getId());
        params.put("userId", getUserId_2());

        // The presenter reports the page count and articles back through this class's view
        // callbacks.
        presenter.onOpusInOpusList(params);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mBack.setOnClickListener(listener);
        ellipsis.setOnClickListener(listener);
        infoLayout.setOnClickListener(listener);
        mAdd.setOnClickListener(listener);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // page is raised before the check. With totalPage 3 and page 3, page becomes 4, no
                // request is sent, and only the spinner is stopped.
                page++;
                if (page <= totalPage) {
                    loadData();
                } else {
                    xRecyclerView.loadMoreComplete();
                }
            }
        });

        adapter.setObserver(new IOpusListAdapterObserver() {
            @Override
            public void onItemClick(int position) {
                Article article = data.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("article", (Serializable) article);
                ARouter.getInstance().jumpActivity("app/article/detail_copy", bundle);
                // Bumps the local view count so the card shows the new visit without a reload.
                article.setViews(article.getViews() + 1);
                adapter.updateView(data);
            }

            @Override
            public void onEllipsis(int position) {
                // Takes the item from the adapter rather than from data, then opens the
                // per-article action window.
                Article article = (Article) adapter.getItem(position);
                OpusWindow.getInstance().setContext(OpusListDetailActivity.this).setListener(new IOpusWindowObserver() {
                    @Override
                    public void onShare(Share type) {
                        // images holds comma-separated values; the first one is the share
                        // thumbnail, or "" when there are none.
                        String[] images = TextUtils.isEmpty(article.getImages()) ? new String[0] : article.getImages().split(",");
                        String image = "";
                        switch (type) {
                            case weChat:
                                ShareUtils.shareTo(OpusListDetailActivity.this, ShareUtils.getShareUrl(article.getId()),
                                        article.getTitle(), !TextUtils.isEmpty(article.getImages()) ? images[0] : image,
                                        article.getFlag() == 0 ? ShareUtils.getShareText(article.getContent()) : article.getContent(),
                                        SHARE_MEDIA.WEIXIN, shareListener);
                                break;
                            case friendCircle:
                                ShareUtils.shareTo(OpusListDetailActivity.this, ShareUtils.getShareUrl(article.getId()),
                                        article.getTitle(), !TextUtils.isEmpty(article.getImages()) ? images[0] : image,
                                        article.getFlag() == 0 ? ShareUtils.getShareText(article.getContent()) : article.getContent(),
                                        SHARE_MEDIA.WEIXIN_CIRCLE, shareListener);
                                break;
                            case copyUrl:
                                // Copies the same URL used for sharing and confirms it with a
                                // toast.
                                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                clipboardManager.setText(ShareUtils.getShareUrl(article.getId()));
                                showToastTips("链接已复制");
                                break;
                        }
                    }

                    @Override
                    public void moveTo() {
                        // The pop is given the article id and its current set id; its observer
                        // reloads the list after a move.
                        OpusMoveToPop moveToPop = new OpusMoveToPop(OpusListDetailActivity.this, article.getId(), article.getShowReelId());
                        // After a move the list is cleared and reloaded from the first page.
                        moveToPop.setObserver(set -> {
                            data.clear();
                            page = 1;
                            loadData();
                        });
                        new XPopup.Builder(OpusListDetailActivity.this)
                                .moveUpToKeyboard(false)
                                .enableDrag(true)
                                .isDestroyOnDismiss(true)
                                .asCustom(moveToPop)
                                .show();
                    }

                    @Override
                    public void remove() {
                        new DialogTip(OpusListDetailActivity.this)
                                .setTips("确定要移出当前作品集？")
                                .setSureColor(ResourceUtil.getColors(R.color.red))
                                .setListener((DialogTip.OnSureClickListener) () -> {
                                    Map<String, Object> params = new HashMap<>();
                                    List<String> ids = new ArrayList<>();
                                    ids.add(article.getId());
                                    params.put("articleIdList", ids);
                                    // Sends the article id list with a null showReelId as the
                                    // removal request; onAddOrRemoveOpus reloads on success.
                                    params.put("showReelId", null);
                                    presenter.onAddOrRemoveOpus(params);
                                })
                                .show();
                    }

                    @Override
                    public void update() {
                        // The loading indicator stays up until onGotArticleDetail hides it.
                        showLoading();
                        presenter.onGotArticleDetail(article.getId());
                    }

                    @Override
                    public void onDelete() {
                        // Confirming in this pop deletes the article through the presenter, and
                        // onDeleteArticleSuc then reloads the list. The VIP callback does nothing.
                        RecycleBinTipPop popup = new RecycleBinTipPop(OpusListDetailActivity.this);
                        popup.setObserver(new RecycleBinTipPop.IRecycleBinTipObserver() {

                            @Override
                            public void onDelete() {
                                presenter.onDeleteArticle(article.getId());
                            }

                            @Override
                            public void onOpenVip() {

                            }
                        });
                        new XPopup.Builder(OpusListDetailActivity.this)
                                .enableDrag(false)
                                .isDestroyOnDismiss(true)
                                .asCustom(popup)
                                .show();
                    }
                }).show();
            }

            @Override
            public void onState(int position) {

            }
        });
    }

    /**
     * Shared by the add button and the set menu. Finishing the pop clears the grid and reloads it
     * from page 1.
     */
    private void showOpusAddPop() {
        OpusAddPop pop = new OpusAddPop(this, opusSet);
        pop.setObserver(new OpusAddPop.IOpusAddObserver() {
            @Override
            public void onComplete() {
                data.clear();
                page = 1;
                loadData();
            }
        });
        new XPopup.Builder(this)
                .moveUpToKeyboard(false)
                .enableDrag(true)
                .isDestroyOnDismiss(true)
                .asCustom(pop)
                .show();
    }

    private final PerfectClickListener listener = new PerfectClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.opus_list_detail_back:
                    finish();
                    break;
                case R.id.opus_list_detail_add:
                    showOpusAddPop();
                    break;
                case R.id.opus_list_dec_layout:
                    // Only the owner can open the set's settings from the info area.
                    if (!isOther()) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("OpusSet", opusSet);
                        ARouter.getInstance().jumpActivity("app/mine/opus.list/setting", bundle);
                    }
                    break;
                case R.id.opus_list_detail_ellipsis:
                    // The owner gets the set management menu. Other users get a share window whose
                    // options only show a "feature under development" toast.
                    if (!isOther()) {
                        OpusListWindow.getInstance().setContext(OpusListDetailActivity.this).setListener(new IOpusListWindowObserver() {
                            @Override
                            public void onShare(Share type) {
                                showToastTips("功能研发中");
                            }

                            @Override
                            public void addOpus() {
                                showOpusAddPop();
                            }

                            @Override
                            public void onSetting() {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("OpusSet", opusSet);
                                ARouter.getInstance().jumpActivity("app/mine/opus.list/setting", bundle);
                            }

                            @Override
                            public void onDelete() {
                                new DialogTip(OpusListDetailActivity.this)
                                        .setTips("确定要删除当前作品集？")
                                        .setContent("作品集中的作品不会被删除")
                                        .setSureColor(ResourceUtil.getColors(R.color.red))
                                        .setListener((DialogTip.OnSureClickListener) () -> {
                                            // Deletes the whole set; the confirmation text says
                                            // the articles in it are kept. onDeleteSuc closes the
                                            // screen.
                                            presenter.onDelete(opusSet.getId());
                                        })
                                        .show();
                            }
                        }).show();
                    } else {
                        ShareWindow.getInstance().setContext(OpusListDetailActivity.this).setListener(new IShareWindowClickBiz() {
                            @Override
                            public void onShare(Share share) {
                                showToastTips("功能研发中");
                            }

                            @Override
                            public void onMore() {
                                showToastTips("功能研发中");
                            }
                        }).show();
                    }
                    break;
            }
        }
    };

    @Override
    public void onDeleteSuc(ResultL<OpusSet> result) {
        finish();
    }

    @Override
    public void onBuilderSuc(ResultL<OpusSet> result) {
        if (result.isSuccess()) {
            presenter.onUserOpusList(uid);
        } else {
            if (TextUtils.equals(uid, getUserId_2())) {
                showToastTips(result.getMsg());
            }
        }
    }

    @Override
    public void onUserOpusList(List<OpusSet> data) {
        opusSets.clear();
        opusSets.addAll(data);
        for (OpusSet set : data) {
            if (TextUtils.equals(set.getId(), opusSet.getId())) {
                opusSet = set;
                setOpusListInfo(opusSet);
            }
        }
    }

    @Override
    public void onResult(List<Article> list) {
        for (Article article : list) {
            if (!TextUtils.isEmpty(article.getShowReelId())) {
                article.setShowBox(false);
                data.add(article);
            }
            article.setOther(isOther());
        }
        adapter.updateView(data);
        opusCount.setText("作品：" + data.size());
        setAddShow();
        // Stops the load-more spinner for both the first page and later pages.
        xRecyclerView.loadMoreComplete();
    }

    /**
     * A non-empty grid hides the add button and uses the first background. An empty grid shows the
     * button only to the owner and uses the other background.
     */
    private void setAddShow() {
        if (data.size() > 0) {
            mAdd.setVisibility(View.GONE);
            parent.setBackgroundResource(R.drawable.shape_opus_list_detail_parent_bg1);
        } else {
            if (isOther()) {
                mAdd.setVisibility(View.GONE);
            } else {
                mAdd.setVisibility(View.VISIBLE);
            }
            parent.setBackgroundResource(R.drawable.shape_opus_list_detail_parent_bg);
        }
    }

    @Override
    public void onTotalPage(int pages) {
        totalPage = pages;
    }

    @Override
    public void onAddOrRemoveOpus(Result result) {
        if (result.isSuccess()) {
            data.clear();
            page = 1;
            loadData();
        }
    }

    @Override
    public void onError(String result) {
        showToastTips(result);
    }

    @Override
    public void onGotArticleDetail(Result<Article> result) {
        hideLoading();
        if (result.isSuccess()) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("draft", (Serializable) formatData(result.getData()));
            ARouter.getInstance().jumpActivity("app/editor/article", bundle);
        } else {
            showToastTips(result.getMsg());
        }
    }

    @Override
    public void onDeleteArticleSuc() {
        // The reload starts from the first page. The broadcast tells other screens an article
        // was deleted.
        data.clear();
        page = 1;
        loadData();

        Intent intent = new Intent();
        intent.setAction("com.prinera.ituyi.notice.opus.delete.suc.refresh.receiver");
        sendBroadcast(intent);
    }

    /**
     * Builds the draft the editor expects: one title entry holding the article's metadata, then
     * one paragraph entry per element of the JSON array in the content. For example, content with
     * two paragraphs gives a list of three. Each paragraph's img fills both imageUrl and ossUrl.
     */
    private List<ArticleEditor> formatData(Article item) {
        List<ArticleEditor> list = new ArrayList<>();
        // This local data shadows the grid field and holds only the parsed paragraphs.
        List<Paragraph> data = new Gson().fromJson(item.getContent(), new TypeToken<List<Paragraph>>() {
        }.getType());

        ArticleEditor editor = new ArticleEditor();
        editor.setArticleId(item.getId());
        editor.setCover(item.getImages());
        editor.setTitle(item.getTitle());
        editor.setTemplate(item.getTemplateFileName());
        editor.setTemplateId(item.getTemplateId());
        editor.setMusicId(item.getMusicId());
        editor.setMusic(item.getMusicUrl());
        editor.setAddress(item.getAddress());
        editor.setVisibility(item.getVisibility());
        editor.setType(Types.title);
        list.add(editor);

        for (Paragraph d : data) {
            ArticleEditor editor1 = new ArticleEditor();
            editor1.setContent(d.getText());
            editor1.setImageUrl(d.getImg());
            editor1.setMode(ImageMode.normal);
            editor1.setOssUrl(d.getImg());
            editor1.setType(Types.paragraph);
            list.add(editor1);
        }
        return list;
    }

    @Override
    public OpusListDetailPresenter getPresenter() {
        return new OpusListDetailPresenterImpl(this);
    }

    @Override
    public void setPresenter(XBasePresenter presenter) {
        this.presenter = (OpusListDetailPresenter) presenter;
    }

    /**
     * Any notice re-queries the owner's sets, and onUserOpusList then refreshes the header.
     */
    private final NoticeReceiver receiver = new NoticeReceiver(new INoticeObserver() {
        @Override
        public void onNotice(Context context, Intent intent) {
            presenter.onUserOpusList(uid);
        }
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unbound before the broadcast below, which sends the same action this
        // screen listened on so that other bound receivers re-query their set lists.
        unBindReceiver(receiver);

        Intent intent = new Intent();
        intent.setAction("com.prinera.ituyi.notice.show.reel.query.refresh.receiver");
        sendBroadcast(intent);
    }

    /**
     * True when the set belongs to someone other than the signed-in user, for example when viewing
     * another author's set.
     */
    private boolean isOther() {
        return !TextUtils.equals(uid, getUserId_2());
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_opus_list_detail;
    }
}
