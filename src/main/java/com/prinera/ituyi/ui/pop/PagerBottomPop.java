/*
 * Shows a bottom sheet with two switchable pages, a comment list and a likes list, for one
 * Article, plus an input bar that opens a CommentPop. onCreate builds everything once: it finds
 * the views, pairs each tab header with its index, writes the counts into the tab labels, attaches
 * a two-page adapter and wires the listeners. Tab clicks move the pager through
 * setOnTabsCheckedListener, while swipes come back through onPageSelected into setTabChecked, so
 * header state and page stay in step both ways. A new comment or reply raises the article's
 * comment count in place, rewrites the labels and reports the changed article to the observer.
 */
package com.prinera.ituyi.ui.pop;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prinera.ituyi.R;
import com.prinera.ituyi.activity.ArticleDetailActivity_copy;
import com.prinera.ituyi.bean.Tab;
import com.prinera.ituyi.observer.IPagerBottomObserver;
import com.prinera.ituyi.observer.ISendReplyObserver;
import com.google.gson.Gson;
import com.prinono.base.xnet.DataManager;
import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.biz.PerfectClickListener;
import com.prinono.xbase.net.back.NetCallBack;
import com.prinono.xbase.utils.PhoneMode;
import com.prinono.xbase.view.NoScrollViewPager;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.List;

public class PagerBottomPop extends BaseBottomPopupView {
    private Context context;
    private IPagerBottomObserver observer;
    /**
     * Fraction of the window height used as the sheet's maximum height on the non-XiaoMi path; the
     * default 1 means the full window height.
     */
    private float proportion = 1f;
    private ImageView mClose;
    private LinearLayout commentLayout;
    private CheckBox commentBox;
    private TextView commentLine;

    private LinearLayout zanLayout;
    private CheckBox zanBox;
    private TextView zanLine;

    /**
     * These four lists are index-aligned: entry 0 is the comment tab, entry 1 the likes tab, and
     * that index is also the pager page.
     */
    private List<Tab> tabs;
    private List<LinearLayout> layouts;
    private List<CheckBox> boxes;
    private List<TextView> textViews;
    private NoScrollViewPager viewPager;

    /**
     * Must be non-null before onCreate, since setTabCount and both list pages read it without a
     * check.
     */
    private Article article;
    private CommentListView commentListView;
    private ZanListView zanListView;

    private TextView input;
    private ImageView emoji;

    public void setObserver(IPagerBottomObserver observer) {
        this.observer = observer;
    }

    public PagerBottomPop(Context context) {
        super(context);
        this.context = context;
    }


    public PagerBottomPop(Context context, Article article) {
        super(context);
        this.context = context;
        this.article = article;
    }

    /**
     * A null article is stored but skips the label and list refresh, so later count updates would
     * fail until a real article is set.
     */
    public void setArticle(Article article) {
        this.article = article;

        if (article != null) {
            setTabCount();
            if (commentListView != null)
                commentListView.refresh();
        }
    }

    public PagerBottomPop(Context context, float proportion, Article article) {
        super(context);
        this.context = context;
        this.proportion = proportion;
        this.article = article;
    }

    /**
     * Order matters: views must be found before initTab collects them and before setTabCount
     * writes to the boxes; initEvent runs last so the page listener attaches to a pager that
     * already has its adapter.
     */
    @Override
    protected void onCreate() {//只在第一次显示时执行，关闭后再重新打开则只执行onShow方法
        super.onCreate();
        initViews();
        initTab();
        setTabCount();
        initViewPager();
        initEvent();
    }

    /**
     * With 12 comments and 0 likes the labels read "评论 12" and "点赞 "; a zero count leaves just the
     * word and a space. The null checks let setArticle call this before the views exist.
     */
    private void setTabCount() {
        if (commentBox != null)
            commentBox.setText(article.getComment() > 0 ? "评论 " + article.getComment() : "评论 ");
        if (zanBox != null)
            zanBox.setText(article.getLikes() > 0 ? "点赞 " + article.getLikes() : "点赞 ");
    }

    private void initViews() {
        mClose = findViewById(R.id.layout_popup_comment_list_close);
        commentLayout = findViewById(R.id.layout_popup_comment_list_comment_layout);
        commentBox = findViewById(R.id.layout_popup_comment_list_comment);
        commentLine = findViewById(R.id.layout_popup_comment_list_comment_line);
        zanLayout = findViewById(R.id.layout_popup_comment_list_zan_layout);
        zanBox = findViewById(R.id.layout_popup_comment_list_zan);
        zanLine = findViewById(R.id.layout_popup_comment_list_zan_line);
        viewPager = findViewById(R.id.layout_popup_comment_list_view_pager);
        viewPager.setNoScroll(false);

        input = findViewById(R.id.include_foot_input_comment);
        emoji = findViewById(R.id.include_foot_input_emoji);
    }

    private void initEvent() {
        mClose.setOnClickListener(listener);
        commentBox.setOnClickListener(listener);
        zanBox.setOnClickListener(listener);
        // Only onPageSelected matters: a swipe to page 1 calls setTabChecked(1) so the likes
        // header becomes checked.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setTabChecked(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        input.setOnClickListener(listener);
        emoji.setOnClickListener(listener);
    }

    private PerfectClickListener listener = new PerfectClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.layout_popup_comment_list_close:
                    dismiss();
                    break;
                // Clicks on either tab box go through the same matcher, which compares ids against
                // each tab's layout and box.
                case R.id.layout_popup_comment_list_comment:
                case R.id.layout_popup_comment_list_zan:
                    setOnTabsCheckedListener(v);
                    break;
                case R.id.include_foot_input_emoji:
                // The input text and the emoji button both open the same CommentPop, which opens
                // the soft keyboard and is destroyed when it closes.
                case R.id.include_foot_input_comment:
                    CommentPop pop = new CommentPop(context);
                    pop.setArticle(article);
                    pop.setObserver(new CommentPop.ICommentCompleteObserver() {
                        @Override
                        public void onCommentSuc(String content) {
                            // The count is raised locally by one rather than reloaded, then
                            // labels, the comment page and the observer are updated from that
                            // value.
                            article.setComment(article.getComment() + 1);

                            setTabCount();
                            if (commentListView != null)
                                commentListView.refresh();

                            if (observer != null)
                                observer.onCountChange(article);
                        }
                    });

                    new XPopup.Builder(context)
                            .autoOpenSoftInput(true)
                            .isDestroyOnDismiss(true)
                            .asCustom(pop)
                            .show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Posts a comment through the article service; on success it logs the result, shows a toast
     * and applies the same local count update as the CommentPop path.
     */
    private void onSendComment(String text, int type) {
        DataManager.getInstance().getArticleService(ArticleDetailActivity_copy.class)
                .onSendComment(article.getId(), text, type, getUserId(), new NetCallBack<Result>() {
                    @Override
                    public void onSuccess(Result result) {
                        android.util.Log.e("发布评论", new Gson().toJson(result));
                        hideLoading();
                        showToastTips("评论成功", true);
                        article.setComment(article.getComment() + 1);
                        setTabCount();
                        if (commentListView != null)
                            commentListView.refresh();

                        if (observer != null)
                            observer.onCountChange(article);
                    }
                });
    }

    private void initViewPager() {
        PAdapter adapter = new PAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    /**
     * Always two pages; each instantiateItem builds a new list view and overwrites the matching
     * field, so the field points at the most recently created page.
     */
    class PAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A reply sent from inside the comment list bumps the count and relabels the tabs and
            // notifies the observer, but does not refresh the list itself.
            if (position == 0) {
                commentListView = new CommentListView(context, article);
                commentListView.setObserver(new ISendReplyObserver() {
                    @Override
                    public void onSendReply() {
                        article.setComment(article.getComment() + 1);
                        setTabCount();

                        if (observer != null)
                            observer.onCountChange(article);
                    }
                });
                container.addView(commentListView);
                return commentListView;
            } else {
                zanListView = new ZanListView(context, article);
                container.addView(zanListView);
                return zanListView;
            }
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        /**
         * Titles are just the index as text, "0" or "1"; the tab headers are separate views, not
         * driven by these titles.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return String.valueOf(position);
        }
    }

    /**
     * Works because initTabs gives each tab an id equal to its page index.
     */
    private void onTabChecked(Tab tab) {
        viewPager.setCurrentItem(tab.getId());
    }

    private void initTab() {
        tabs = new ArrayList<>();

        layouts = new ArrayList<>();
        layouts.add(commentLayout);
        layouts.add(zanLayout);

        boxes = new ArrayList<>();
        boxes.add(commentBox);
        boxes.add(zanBox);

        textViews = new ArrayList<>();
        textViews.add(commentLine);
        textViews.add(zanLine);

        initTabs(layouts, boxes, textViews);
    }

    private void initTabs(List<LinearLayout> layouts, List<CheckBox> boxes, List<TextView> textViews) {
        for (int i = 0; i < layouts.size(); i++) {
            Tab tab = new Tab();
            tab.setLinearLayout(layouts.get(i));
            tab.setCheckBox(boxes.get(i));
            tab.setTextView(textViews.get(i));
            tab.setId(i);
            tabs.add(tab);
        }
        // Starts with the comment tab selected, which also moves the pager to page 0.
        tabs.get(0).getCheckBox().setChecked(true);
        setOnTabsCheckedListener(tabs.get(0).getCheckBox());
    }

    /**
     * For each tab, the one whose layout or box id matches the clicked view is checked, shows its
     * underline and moves the pager; the other tab is cleared and its underline hidden but keeps
     * its space.
     */
    private void setOnTabsCheckedListener(View v) {
        for (Tab tab : tabs) {
            LinearLayout layout = tab.getLinearLayout();
            CheckBox box = tab.getCheckBox();
            TextView textView = tab.getTextView();

            if (v.getId() == layout.getId() || v.getId() == box.getId()) {
                box.setChecked(true);
                textView.setVisibility(View.VISIBLE);
                onTabChecked(tab);
            } else {
                box.setChecked(false);
                textView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Resets every tab, then selects the one at position; position must be 0 or 1, matching the
     * adapter count. It does not move the pager, so calling it from onPageSelected causes no loop.
     */
    public void setTabChecked(int position) {
        for (Tab tab : tabs) {
            CheckBox checkBox = tab.getCheckBox();
            checkBox.setChecked(false);

            TextView textView = tab.getTextView();
            textView.setVisibility(View.INVISIBLE);
        }
        tabs.get(position).getCheckBox().setChecked(true);
        tabs.get(position).getTextView().setVisibility(View.VISIBLE);
    }

    /**
     * onCreate runs only once, so reopening the sheet relies on this to reload both lists; either
     * page may not exist yet, hence the null checks.
     */
    @Override
    protected void onShow() {
        super.onShow();
        if (commentListView != null)
            commentListView.refresh();
        if (zanListView != null)
            zanListView.refresh();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    /**
     * On XiaoMi the height is screen height plus navigation bar minus status bar, e.g. 2340 + 130
     * − 80 = 2390 pixels; elsewhere it is window height times proportion, truncated, e.g. 2000 ×
     * 0.7 = 1400.
     */
    @Override
    protected int getMaxHeight() {
        if (PhoneMode.isXiaoMi()) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(outMetrics);

            return outMetrics.heightPixels + PhoneMode.getNavigationBarHeight(context) - PhoneMode.getStatusBarHeight(context);
        } else
            return (int) (XPopupUtils.getWindowHeight(getContext()) * proportion);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_popup_comment_list;
    }
}
