/*
 * Shows one user's published articles in a two-column staggered list with pull-to-refresh and
 * paging, and on the viewer's own profile puts a draft-box card in front of them. Each request
 * goes through the presenter's onMyAllArticle with the page and uid, and results come back through
 * the OpusView callbacks, which append to data and push it to the adapter. Broadcast receivers
 * registered in onCreated and removed in onDestroy either reload from page 1 or patch one item
 * when other screens change articles. Item menus offer sharing, moving to another show reel,
 * editing, settings and removal, and count changes are broadcast on to other listeners.
 */
package com.prinera.ituyi.fragment.mine;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.prinera.ituyi.R;
import com.prinera.ituyi.adapter.OpusAdapter;
import com.prinera.ituyi.bean.ArticleEditor;
import com.prinera.ituyi.bean.Paragraph;
import com.prinera.ituyi.config.ShareUtils;
import com.prinera.ituyi.config.Types;
import com.prinera.ituyi.db.DraftDao;
import com.prinera.ituyi.enums.ImageMode;
import com.prinera.ituyi.enums.Share;
import com.prinera.ituyi.observer.ICancelWindowClickBiz;
import com.prinera.ituyi.observer.INoticeObserver;
import com.prinera.ituyi.observer.IOpusClickBiz;
import com.prinera.ituyi.presenter.mine.OpusPresenter;
import com.prinera.ituyi.presenter.mine.impl.OpusPresenterImpl;
import com.prinera.ituyi.receiver.NoticeReceiver;
import com.prinera.ituyi.ui.CancelWindow;
import com.prinera.ituyi.ui.DialogTip;
import com.prinera.ituyi.ui.pop.OpusMoveToPop;
import com.prinera.ituyi.ui.pop.OpusPop;
import com.prinera.ituyi.ui.pop.RecycleBinTipPop;
import com.prinera.ituyi.view.OpusView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.prinono.arouter.ARouter;
import com.prinono.base.base.BaseFragment;
import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.mvp.XBasePresenter;
import com.prinono.xbase.utils.ResourceUtil;
import com.lxj.xpopup.XPopup;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OpusFragment extends BaseFragment<OpusPresenter> implements OpusView {
    /**
     * Set only by setPresenter; every request in this fragment goes through it.
     */
    private OpusPresenter presenter;
    private XRecyclerView xRecyclerView;
    /**
     * Backing list whose indices the click handlers use as adapter positions, so a draft card
     * inserted at index 0 shifts every article by one.
     */
    private List<Article> data;
    private OpusAdapter adapter;
    private TextView noData;
    private String uid;
    /**
     * One-based page of the next or last request; reset to 1 by refresh and by the reload
     * receivers.
     */
    private int page = 1;
    /**
     * Last value reported by onTotalPages; onLoadMore stops requesting once page reaches it.
     */
    private int totalPages;
    private boolean isPull = true;
    private int total;//作品总数

    /**
     * Factory for callers; the uid goes through the constructor below so it is also stored in the
     * arguments.
     */
    public static OpusFragment getInstance(String uid) {
        return new OpusFragment(uid);
    }

    /**
     * The system restores the fragment through this one; uid then comes from the arguments.
     */
    public OpusFragment() {
    }

    /**
     * Puts uid into the arguments as well as the field, because onCreated reads it back from the
     * arguments and that also covers the no-argument constructor used on restore.
     */
    public OpusFragment(String uid) {
        this.uid = uid;
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        setArguments(bundle);
    }

    /**
     * Reloads from page 1 when the opus refresh broadcast arrives: it clears the adapter, hides
     * the empty tip and requests the first page again.
     */
    private NoticeReceiver receiver = new NoticeReceiver(new INoticeObserver() {
        @Override
        public void onNotice(Context context, Intent intent) {
            adapter.clear();
            showNullView(false);
            page = 1;
            presenter.onMyAllArticle(page, "0", uid, getUserId());
        }
    });

    /**
     * Updates only the counts of the matching item, using the Article serialized under "article"
     * inside the intent's "bundle" extra.
     */
    public NoticeReceiver countNoticeReceiver = new NoticeReceiver(new INoticeObserver() {
        @Override
        public void onNotice(Context context, Intent intent) {
            Article article = (Article) intent.getBundleExtra("bundle").getSerializable("article");
            adapter.refreshItemCount(article);
        }
    });


    /**
     * Reloads from page 1 after a delete-success broadcast, in the same way as receiver.
     */
    public NoticeReceiver refreshListReceiver = new NoticeReceiver(new INoticeObserver() {
        @Override
        public void onNotice(Context context, Intent intent) {
            adapter.clear();
            showNullView(false);
            page = 1;
            presenter.onMyAllArticle(page, "0", uid, getUserId());
        }
    });


    /**
     * Replaces the shown info of one item with the Article carried in the intent's "bundle" extra,
     * without reloading the list.
     */
    public NoticeReceiver articleUpdate = new NoticeReceiver(new INoticeObserver() {
        @Override
        public void onNotice(Context context, Intent intent) {
            Article article = (Article) intent.getBundleExtra("bundle").getSerializable("article");
            adapter.refreshItemInfo(article);
        }
    });

    /**
     * Reloads from page 1 after an article is recovered from the recycle bin, so the recovered
     * item appears again.
     */
    public NoticeReceiver recycleBinReceiver = new NoticeReceiver(new INoticeObserver() {
        @Override
        public void onNotice(Context context, Intent intent) {
            adapter.clear();
            showNullView(false);
            page = 1;
            presenter.onMyAllArticle(page, "0", uid, getUserId());
        }
    });

    @Override
    public void onCreated() {
        super.onCreated();
        // Reads uid from the arguments, so this needs the arguments set by the uid constructor and
        // fails on a fragment that has no arguments.
        uid = getArguments().getString("uid");
        // Each action string maps to one receiver, and all five are unbound in onDestroy.
        bindReceiver("com.prinera.ituyi.notice.opus.refresh.receiver", receiver);
        bindReceiver("com.prinera.ituyi.notice.zan.count.change.receiver", countNoticeReceiver);
        bindReceiver("com.prinera.ituyi.notice.opus.delete.suc.refresh.receiver", refreshListReceiver);
        bindReceiver("com.prinera.ituyi.notice.article.update.suc.refresh.receiver", articleUpdate);
        bindReceiver("com.prinera.ituyi.notice.recycle.bin.recovery.refresh.receiver", recycleBinReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unBindReceiver(receiver);
        unBindReceiver(countNoticeReceiver);
        unBindReceiver(refreshListReceiver);
        unBindReceiver(articleUpdate);
        unBindReceiver(recycleBinReceiver);
    }

    @Override
    public void initView(View rootView) {
        xRecyclerView = rootView.findViewById(R.id.mine_opus_recycler_view);
        // Two columns, stacked vertically, so cards of different heights interleave.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.setRefreshProgressStyle(5);
        xRecyclerView.setLoadingMoreProgressStyle(5);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setPullRefreshEnabled(true);
        data = new ArrayList<>();
        adapter = new OpusAdapter(getActivity());
        xRecyclerView.setAdapter(adapter);
        noData = rootView.findViewById(R.id.null_data_tip);
    }

    /**
     * Makes the first request with the starting page of 1; the rest of the loading is driven by
     * the listeners and receivers.
     */
    @Override
    public void initialize() {
        presenter.onMyAllArticle(page, "0", uid, getUserId());
    }

    /**
     * true shows the tip with text chosen by viewer, false only hides it.
     */
    private void showNullView(boolean flag) {
        if (flag) {
            noData.setVisibility(View.VISIBLE);
            noData.setText(getNoDataTip());
        } else {
            noData.setVisibility(View.GONE);
        }
    }

    /**
     * The text differs when the viewed uid equals the logged-in user id, so owners and visitors
     * get different wording.
     */
    private String getNoDataTip() {
        if (TextUtils.equals(uid, getUserId()))
            return "您还没有发布过作品哦";
        return "该用户没有发布过作品";
    }

    @Override
    public void setListener() {
        // Refresh empties the adapter and requests page 1; load more advances only while pages
        // remain.
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isPull = true;
                adapter.clear();
                showNullView(false);
                page = 1;
                presenter.onMyAllArticle(page, "0", uid, getUserId());
            }

            @Override
            public void onLoadMore() {
                // Example: with totalPages 3, page 2 becomes 3 and is requested; at page 3 no
                // request is made. In both cases both loading indicators are stopped at once,
                // without waiting for the response.
                isPull = false;
                if (page < totalPages) {
                    page++;
                    presenter.onMyAllArticle(page, "0", uid, getUserId());
                }
                setXRecyclerViewComplete();
            }
        });

        adapter.setIOpusClickBiz(new IOpusClickBiz() {
            @Override
            public void onItemClick(int position) {

                // Flag 1 marks the synthetic draft card built in onMyAllArticle or onNull, which
                // opens the draft list instead of an article.
                if (data.get(position).getFlag() == 1) {
                    ARouter.getInstance().jumpActivity("app/mine/draft", null);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("article", data.get(position));
                    ARouter.getInstance().jumpActivity("app/article/detail_copy", bundle);
                }
            }

            @Override
            public void onEllipsis(int position) {
                Article article = data.get(position);
                // The draft card gets a two-button window (view drafts, clear drafts) instead of
                // the article menu.
                if (article.getFlag() == 1) {
                    CancelWindow.getInstance()
                            .setContext(getActivity())
                            .setBtn1Text("查看草稿箱")
                            .setBtn2Text("清空草稿箱")
                            .setListener(new ICancelWindowClickBiz() {
                                @Override
                                public void onBtnClick() {
                                    ARouter.getInstance().jumpActivity("app/mine/draft", null);
                                }

                                @Override
                                public void onBtn2Click() {
                                    new DialogTip(getActivity())
                                            .setTips("确定要清空所有草稿吗？")
                                            .setSure("清空")
                                            .setListener((DialogTip.OnSureClickListener) () -> {
                                                // Clears stored drafts, then drops index 0, which
                                                // holds the draft card whenever it is shown.
                                                DraftDao.clearDraft();
                                                data.remove(0);
                                                adapter.updateView(data);
                                            })
                                            .setSureColor(ResourceUtil.getColors(R.color.red))
                                            .show();
                                }
                            }).show();
                } else {
                    OpusPop pop = new OpusPop(getActivity(), article.getShowReelName());
                    pop.setObserver(new OpusPop.IOpusPopObserver() {
                        @Override
                        public void onShare(Share share) {
                            // Splits the comma-separated image list; an empty value gives an empty
                            // array, and the checks below then pass "" instead of reading arr[0].
                            String[] arr = TextUtils.isEmpty(article.getImages()) ? new String[0] : article.getImages().split(",");
                            switch (share) {
                                case weChat:
                                    // The first image is the thumbnail. Content of flag 0 articles
                                    // goes through ShareUtils.getShareText, and other content is
                                    // passed unchanged.
                                    ShareUtils.shareTo(getActivity(), ShareUtils.getShareUrl(article.getId()), article.getTitle(),
                                            TextUtils.isEmpty(article.getImages()) ? "" :arr[0],
                                            article.getFlag() == 0 ? ShareUtils.getShareText(article.getContent()) : article.getContent(),
                                            SHARE_MEDIA.WEIXIN, shareListener);
                                    break;
                                case friendCircle:
                                    ShareUtils.shareTo(getActivity(), ShareUtils.getShareUrl(article.getId()), article.getTitle(),
                                            TextUtils.isEmpty(article.getImages()) ? "" : arr[0],
                                            article.getFlag() == 0 ? ShareUtils.getShareText(article.getContent()) : article.getContent(),
                                            SHARE_MEDIA.WEIXIN_CIRCLE, shareListener);
                                    break;
                                case copyUrl:
                                    ((ClipboardManager) (getActivity().getSystemService(Context.CLIPBOARD_SERVICE))).
                                            setText(ShareUtils.getShareUrl(article.getId()));
                                    showToastTips("链接已复制");
                                    break;
                            }
                        }

                        @Override
                        public void onMoveTo() {
                            // Opens the show-reel picker with the article's current show reel id.
                            OpusMoveToPop moveToPop=new OpusMoveToPop(getActivity(),article.getId(),article.getShowReelId());
                            moveToPop.setObserver(showReel -> {
                                // On a pick, updates the local item and the open menu's label,
                                // then broadcasts so show-reel lists reload.
                                data.get(position).setShowReelId(showReel.getId());
                                data.get(position).setShowReelName(showReel.getName());
                                pop.refreshDirName(showReel.getName());
                                Intent intent=new Intent();
                                intent.setAction("com.prinera.ituyi.notice.show.reel.query.refresh.receiver");
                                getActivity().sendBroadcast(intent);
                            });
                            new XPopup.Builder(getActivity()).moveUpToKeyboard(false).enableDrag(true).isDestroyOnDismiss(true).asCustom(moveToPop).show();
                        }


                        @Override
                        public void onModify() {
                            // The loading indicator stays until onGotArticleDetail hides it.
                            showLoading();
                            presenter.onGotArticleDetail(article.getId());
                        }

                        @Override
                        public void onSetting() {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("article", article);
                            ARouter.getInstance().jumpActivity("app/article/setting", bundle);
                        }

                        @Override
                        public void onRemove() {
                            RecycleBinTipPop tipPop = new RecycleBinTipPop(getActivity());
                            tipPop.setObserver(new RecycleBinTipPop.IRecycleBinTipObserver() {
                                @Override
                                public void onDelete() {
                                    // Asks the presenter to delete and passes the position on, so
                                    // onDeleteSuc can remove the same row.
                                    presenter.onRemove(position, article.getId());
                                }

                                @Override
                                public void onOpenVip() {

                                }
                            });
                            new XPopup.Builder(getActivity()).enableDrag(false).isDestroyOnDismiss(true).asCustom(tipPop).show();
                        }
                    });
                    new XPopup.Builder(getActivity()).enableDrag(false).isDestroyOnDismiss(true).asCustom(pop).show();
                }
            }
        });
    }


    @Override
    public void onTotalPages(int totalPages) {
        // Stored only; onLoadMore compares page against it.
        this.totalPages = totalPages;
    }

    @Override
    public void onTotal(int count) {
        Log.e("total",count+"");
        resetCount(count);
    }

    /**
     * Remembers total for later decrements and broadcasts it with Number.opus under "number" and
     * the value under "count", both in the "bundle" extra.
     */
    private void resetCount(int total) {
        this.total = total;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("number", com.prinera.ituyi.enums.Number.opus);
        bundle.putInt("count", total);
        intent.putExtra("bundle", bundle);
        intent.setAction("com.prinera.ituyi.notice.number.refresh.receiver");
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onMyAllArticle(List<Article> list) {
        // Appends, so each loaded page adds to the earlier ones.
        data.addAll(list);
        if (TextUtils.equals(uid, getUserId())) {
            if (page == 1 && DraftDao.getDraft().size() > 0) {
                // A draft box card is shown here only for the user's own profile, on the first
                // page, and only when drafts exist. Its cover is the first block of the first stored draft.
                String image = DraftDao.getDraft().get(0).getData().get(0).getCover();
                Article article = new Article();
                article.setFlag(1);
                article.setCoverImage(image);
                article.setViews(DraftDao.getDraft().size());//为了显示草稿数量
                data.add(0, article);
            }
        }else{
            // This branch runs only when uid differs from the user id, so each article is marked
            // as not the viewer's own.
            for (Article article:data){
                article.setSelf(TextUtils.equals(uid, getUserId()));
            }
        }
        // Refreshes the adapter from the whole list, stops both indicators and hides the empty
        // tip.
        adapter.updateView(data);
        setXRecyclerViewComplete();
        showNullView(false);
    }

    @Override
    public void onNull() {
        if (TextUtils.equals(uid, getUserId())) {
            if (DraftDao.getDraft().size() > 0) {
                // Uses the first data entry of the first stored draft as cover, so that draft must
                // contain at least one entry.
                String image = DraftDao.getDraft().get(0).getData().get(0).getCover();
                Article article = new Article();
                article.setFlag(1);
                article.setCoverImage(image);
                article.setViews(DraftDao.getDraft().size());//为了显示草稿数量
                data.add(0, article);
                adapter.updateView(data);
            }
        } else {
            showNullView(true);
        }
        setXRecyclerViewComplete();
    }

    @Override
    public void onMessage(String message) {
        showToastTips(message);
    }

    @Override
    public void onDeleteSuc(int position) {
        Intent intent = new Intent();
        intent.setAction("com.prinera.ituyi.release.success.receiver");
        getActivity().sendBroadcast(intent);

        resetCount(total - 1);
        adapter.removeItem(position);
    }

    @Override
    public void onGotArticleDetail(Result<Article> result) {
        hideLoading();
        // On success the article becomes editor blocks and opens the editor under "draft"; on
        // failure only the server message is shown.
        if (result.isSuccess()) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("draft", (Serializable) formatData(result.getData()));
            ARouter.getInstance().jumpActivity("app/editor/article", bundle);
        } else {
            showToastTips(result.getMsg());
        }
    }

    /**
     * Builds editor blocks: first a title block with the article's metadata, then one paragraph
     * block per element of the JSON content. Example: content with two paragraphs gives three
     * blocks.
     */
    private List<ArticleEditor> formatData(Article article) {
        List<ArticleEditor> list = new ArrayList<>();
        // Parses the content as a JSON array of Paragraph; the loop below iterates the result
        // directly.
        List<Paragraph> paragraphs = new Gson().fromJson(article.getContent(), new TypeToken<List<Paragraph>>() {
        }.getType());
        ArticleEditor title = new ArticleEditor();
        title.setArticleId(article.getId());
        // The editor's cover receives the article's images string as it is.
        title.setCover(article.getImages());
        title.setTitle(article.getTitle());
        title.setTemplate(article.getTemplateFileName());
        title.setTemplateId(article.getTemplateId());
        title.setMusicId(article.getMusicId());
        title.setMusic(article.getMusicUrl());
        title.setAddress(article.getAddress());
        title.setVisibility(article.getVisibility());
        title.setType(Types.title);
        list.add(title);
        for (Paragraph paragraph : paragraphs) {
            ArticleEditor para = new ArticleEditor();
            para.setContent(paragraph.getText());
            // The paragraph image is used both as the display URL and as the OSS URL, with the
            // normal image mode.
            para.setImageUrl(paragraph.getImg());
            para.setMode(ImageMode.normal);
            para.setOssUrl(paragraph.getImg());
            para.setType(Types.paragraph);
            list.add(para);
        }
        return list;
    }

    /**
     * Stops both the refresh and the load-more indicators, whichever one is running.
     */
    private void setXRecyclerViewComplete() {
        xRecyclerView.refreshComplete();
        xRecyclerView.loadMoreComplete();
    }


    @Override
    public OpusPresenter getPresenter() {
        // Builds the presenter around this view, so results come back through the OpusView
        // callbacks above.
        return new OpusPresenterImpl(this);
    }

    @Override
    public void setPresenter(XBasePresenter presenter) {
        // The cast expects an OpusPresenter, such as the one getPresenter builds.
        this.presenter = (OpusPresenter) presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_opus;
    }


}
