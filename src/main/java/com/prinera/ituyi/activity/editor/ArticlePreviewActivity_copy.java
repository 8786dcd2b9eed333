/*
 * Shows an edited article as rendered HTML in a WebView, with a foldable panel of template and
 * music tabs under it. initIntent reads a list of ArticleEditor items: item 0 holds the
 * article-level title, template and music, and every later item is one paragraph. setUpData builds
 * the tabs and fragments through the presenter and asks it for a preview built by getPreviewMap.
 * onResult hands the returned string to loadHtml. A broadcast receiver takes template or music
 * changes, writes them into item 0 and asks for a new preview, and the Next button forwards the
 * whole list to the release route.
 */
package com.prinera.ituyi.activity.editor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinera.ituyi.R;
import com.prinera.ituyi.adapter.TabFragmentAdapter;
import com.prinera.ituyi.bean.ArticleEditor;
import com.prinera.ituyi.bean.Paragraph;
import com.prinera.ituyi.bean.Tab;
import com.prinera.ituyi.observer.INoticeObserver;
import com.prinera.ituyi.presenter.ArticlePreviewPresenter;
import com.prinera.ituyi.presenter.Impl.ArticlePreviewPresenterImpl;
import com.prinera.ituyi.receiver.NoticeReceiver;
import com.prinera.ituyi.view.ArticlePreviewView;
import com.prinono.arouter.ARouter;
import com.prinono.base.base.BaseWebViewActivity;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.biz.PerfectClickListener;
import com.prinono.xbase.js.AndroidJavaScript;
import com.prinono.xbase.mvp.XBasePresenter;
import com.prinono.xbase.utils.ObjectUtils;
import com.prinono.xbase.utils.ResourceUtil;
import com.prinono.xbase.view.NewWebView;
import com.prinono.xbase.view.NoScrollViewPager;
import com.prinono.xbase.view.WebProgressBarView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Package com.prinera.ituyi.activity.editor
 * @Description 文章预览页面
 */
public class ArticlePreviewActivity_copy extends BaseWebViewActivity<ArticlePreviewPresenter> implements ArticlePreviewView {

    /**
     * Holds the most recent instance. onInit sets it, and onDestroy clears it only when it still
     * points to this instance, so an older instance being destroyed cannot wipe a newer one's
     * reference.
     */
    public static ArticlePreviewActivity_copy articlePreviewActivity_copy;
    /*******************************************标题View*******************************************/
    private TextView next;
    /*******************************************主体View*******************************************/
    private NewWebView html;
    private WebProgressBarView progressBarView;
    /**
     * lays, boxes and lines are parallel lists filled by initTabs: index 0 is the template tab and
     * index 1 is the music tab, and presenter.initTabs receives them in that order.
     */
    private List<LinearLayout> lays;
    private List<CheckBox> boxes;
    private List<TextView> lines;
    private LinearLayout templateLay, musicLay, foldView, switchLay;
    private TextView templateLine, musicLine, switchText;
    private CheckBox templateBox, musicBox;
    private ImageView switchImage;

    private NoScrollViewPager viewPager;

    /******************************************数据和事件*******************************************/
    private ArticlePreviewPresenter presenter;
    /**
     * Set while the progress bar's one-second finishing animation runs, so progress callbacks of
     * 80 or more cannot start it again; the animation's callback clears it.
     */
    private boolean isContinue;
    private TabFragmentAdapter adapter;
    //页面跳转值
    private List<ArticleEditor> data;
    //配置项
    private String template = "", music = "";

    /**
     * @return int
     * @method getContentViewId
     * @description 获取主题view
     */
    @Override
    protected int getContentViewId() {
        return R.layout.activity_article_preview_copy;
    }

    /**
     * @return int
     * @method getRightViewId
     * @description 获取标题右侧view
     */
    @Override
    protected int getRightViewId() {
        return R.layout.layout_right_editor_next;
    }


    /**
     * @return int
     * @method getTitleBarBgColor
     * @description 设置标题背景色
     */
    @Override
    protected int getTitleBarBgColor() {
        return ResourceUtil.getColors(R.color.white);
    }

    /**
     * @return boolean
     * @method isShowBackImage
     * @description 是否显示返回图标
     */
    @Override
    protected boolean isShowBackImage() {
        return true;
    }

    /**
     * @return boolean
     * @method isShowBackText
     * @description 是否显示返回文字
     */
    @Override
    protected boolean isShowBackText() {
        return true;
    }

    /**
     * @return java.lang.String
     * @method getMainTitle
     * @description 主标题
     */
    @Override
    protected String getMainTitle() {
        return ResourceUtil.getString(R.string.preview);
    }

    /**
     * @return java.lang.String
     * @method getBackText
     * @description 获取返回文字
     */
    @Override
    protected String getBackText() {
        return ResourceUtil.getString(R.string.editor);
    }

    /**
     * @param view
     * @return void
     * @method initRightView
     * @description 右侧事件
     */
    @Override
    protected void initRightView(View view) {
        super.initRightView(view);
        next = view.findViewById(R.id.layout_right_btn_next);
        next.setBackgroundResource(R.drawable.shape_btn_release_pressed_bg);
        next.setOnClickListener(listener);
    }

    /**
     * @param type
     * @param value
     * @param id
     * @return void
     * @method refreshData
     * @description 刷新数据
     */
    private void refreshData(String type, String value, int id) {
        // Only item 0 of data is written, so the selection travels with the list when Next
        // forwards it; any type other than "music" or "template" leaves data unchanged.
        switch (type) {
            case "music":
                data.get(0).setMusic(value);
                data.get(0).setMusicId(id);
                break;
            case "template":
                data.get(0).setTemplate(value);
                data.get(0).setTemplateId(id);
                break;
        }
    }

    /**
     * @return void
     * @method initIntent
     * @description 意图
     */
    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Expects the "article" extra to be a non-empty list, because item 0 is read straight away
        // here and by most of the methods below.
        data = (List<ArticleEditor>) intent.getExtras().getSerializable("article");
        this.template = ObjectUtils.isNull(data.get(0).getTemplate()) ? "template2" : data.get(0).getTemplate();
        this.music = ObjectUtils.isNull(data.get(0).getMusic()) ? "" : data.get(0).getMusic();
    }

    @Override
    public void onInit() {
        super.onInit();
        // The receiver is bound under this action and unbound in onDestroy; it is how the tool
        // fragments report a changed template or music.
        articlePreviewActivity_copy = this;
        bindReceiver("com.prinera.ituyi.notice.preview.tool.refresh.receiver", receiver);
    }

    /**
     * @param view
     * @return void
     * @method initContentView
     * @description 初始化主体view
     */
    @Override
    protected void initContentView(View view) {
        super.initContentView(view);

        html = view.findViewById(R.id.article_html);
        progressBarView = view.findViewById(R.id.web_progress);

        templateLay = view.findViewById(R.id.article_preview_template);
        templateBox = view.findViewById(R.id.article_preview_template_box);
        templateLine = view.findViewById(R.id.article_preview_template_line);

        musicLay = view.findViewById(R.id.article_preview_music);
        musicBox = view.findViewById(R.id.article_preview_music_box);
        musicLine = view.findViewById(R.id.article_preview_music_line);

        switchLay = view.findViewById(R.id.article_preview_tool_switch);
        switchText = view.findViewById(R.id.article_preview_tool_switch_text);
        switchImage = view.findViewById(R.id.article_preview_tool_switch_image);

        viewPager = view.findViewById(R.id.article_preview_tool_view_pager);
        foldView = view.findViewById(R.id.article_preview_fold_layout);
    }

    /**
     * @return void
     * @method setUpData
     * @description 初始化选项卡和页面，并请求预览
     */
    @Override
    public void setUpData() {
        super.setUpData();
        // initTabs must run first because it creates the three lists that presenter.initTabs
        // receives.
        initTabs();
        presenter.initTabs(lays, boxes, lines);
        // The fragments are created from the starting template and music, and they must exist
        // before getFragments fills the adapter.
        presenter.initFragment(template, music);

        adapter = new TabFragmentAdapter(getSupportFragmentManager());
        adapter.setData(presenter.getFragments());
        viewPager.setAdapter(adapter);
        // Swiping is turned off, so the page changes only when onTabChecked sets it.
        viewPager.setNoScroll(true);
        viewPager.setCurrentItem(0);
        // First preview request; its result reaches onResult and then loadHtml.
        presenter.onPreview(getPreviewMap(template, music));

    }

    /**
     * @return void
     * @method setUpListener
     * @description 设置事件监听
     */
    @Override
    public void setUpListener() {
        super.setUpListener();
        templateLay.setOnClickListener(listener);
        templateBox.setOnClickListener(listener);
        musicLay.setOnClickListener(listener);
        musicBox.setOnClickListener(listener);
        switchLay.setOnClickListener(listener);

        //滚动到顶部时展开工具栏，滚动时收起
        html.setOnScrollChangeListener(new NewWebView.OnScrollChangeListener() {

            @Override
            public void onPageEnd(int l, int t, int oldl, int oldt) {

            }

            @Override
            public void onPageTop(int l, int t, int oldl, int oldt) {
                // At the top of the page the panel is unfolded, but only when it is folded, so a
                // running fold is not replayed.
                if (foldView.getVisibility() == View.GONE) switchOn();
            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Any scroll folds the panel if it is not already gone, so it stays out of the way
                // while reading.
                if (foldView.getVisibility() != View.GONE) switchOff();
            }
        });
    }

    /**
     * @return void
     * @method initTabs
     * @description 初始化选项卡列表
     */
    private void initTabs() {

        lays = new ArrayList<>();
        lays.add(templateLay);
        lays.add(musicLay);

        boxes = new ArrayList<>();
        boxes.add(templateBox);
        boxes.add(musicBox);

        lines = new ArrayList<>();
        lines.add(templateLine);
        lines.add(musicLine);
    }

    /**
     * @param template
     * @param music
     * @return java.util.Map<java.lang.String, java.lang.Object>
     * @method getPreviewMap
     * @description 获取预览参数
     */
    private Map<String, Object> getPreviewMap(String template, String music) {
        // Request body: template and music strings, cover URL, title, an author map with name and
        // photo, and the paragraph list.
        Map<String, Object> map = new HashMap<>();
        //模板
        map.put("template", template);
        //音乐
        map.put("music", music);
        //封面
        map.put("cover", getHtmlCover());
        //标题
        map.put("title", getHtmlTitle());
        //作者
        Map<String, String> author = new HashMap<>();
        author.put("name", getUserNickName());
        author.put("photo", getUserAvatar());
        map.put("author", author);
        //内容
        List<Paragraph> list = new ArrayList<>();
        // Starting at 1 skips the header item; a list of three items yields two Paragraphs built
        // from items 1 and 2, each from its content and OSS URL.
        for (int i = 1; i < data.size(); i++) {
            ArticleEditor editor = data.get(i);
            list.add(new Paragraph(editor.getContent(), editor.getOssUrl()));
        }
        map.put("list", list);
        return map;
    }

    /**
     * @return java.lang.String
     * @method getHtmlTitle
     * @description 获取文章标题
     */
    private String getHtmlTitle() {
        ArticleEditor editor = data.get(0);
        // An empty title falls back to the user's nickname followed by a fixed suffix.
        return TextUtils.isEmpty(editor.getTitle()) ?
                getUserNickName() + "的爱涂艺" : editor.getTitle();
    }

    /**
     * @return java.lang.String
     * @method getHtmlCover
     * @description 获取文章封面
     */
    private String getHtmlCover() {
        String url = "";
        // The first paragraph whose image URL is non-empty gives its OSS URL as the cover. Item 0
        // is skipped, and an empty string is returned when no paragraph has an image.
        for (int i = 1; i < data.size(); i++) {
            ArticleEditor editor = data.get(i);
            if (!TextUtils.isEmpty(editor.getImageUrl())) {
                return editor.getOssUrl();
            }
        }
        return url;
    }

    /**
     * @param url
     * @param alt
     * @return java.lang.String
     * @method addImage
     * @description 显示图片
     */
    private String addImage(String url, String alt) {
        return "<img src=\"" + url + "\" alt=\"" + alt + "\">";
    }


    /**
     * @param html
     * @return void
     * @method loadHtml
     * @description 加载数据
     */
    private void loadHtml(String html) {
        // Runs on every preview result, so settings, clients and the JavaScript interface are set
        // again before each load.
        WebSettings webSettings = this.html.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setJavaScriptEnabled(true);
        this.html.setWebViewClient(new WebViewClient());
        //添加js支持
        this.html.addJavascriptInterface(new AndroidJavaScript(getApplication()), "android");
        //适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        this.html.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is shown again on each load, because the finishing callback hides it.
                if (View.GONE == progressBarView.getVisibility()) {
                    progressBarView.setVisibility(View.VISIBLE);
                }
                // Below 80 the bar tracks the real progress. At 80 or more, a one-second finish is
                // started once. For example, callbacks of 50, 85 and 100 call
                // setNormalProgress(50), start the finish at 85 and return early at 100 because
                // isContinue is set.
                if (newProgress >= 80) {
                    if (isContinue) {
                        return;
                    }
                    isContinue = true;
                    progressBarView.setCurProgress(1000L, () -> {
                        isContinue = false;
                        if (progressBarView.getVisibility() == View.VISIBLE) {
                            hideProgress(progressBarView);
                        }
                    });
                } else {
                    progressBarView.setNormalProgress(newProgress);
                }
            }
        });
        // The HTML string is loaded with a null base URL, as UTF-8 text/html.
        this.html.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /**
     * @return void
     * @method switchFold
     * @description 切换开关
     */
    private void switchFold() {
        if (foldView.getVisibility() == View.GONE) {
            switchOn();
        } else {
            switchOff();
        }
    }

    /**
     * @return void
     * @method switchOn
     * @description 打开
     */
    private void switchOn() {
        // The "收起" label and the on icon are set in the callback given to animateOpen.
        animateOpen(foldView, () -> {
            switchText.setText("收起");
            switchImage.setImageResource(R.mipmap.icon_on);
        });
    }

    /**
     * @return void
     * @method switchOff
     * @description 关闭
     */
    private void switchOff() {
        // Mirrors switchOn: the "展开" label and the off icon are set through animateClose's
        // callback.
        animateClose(foldView, () -> {
            switchText.setText("展开");
            switchImage.setImageResource(R.mipmap.icon_off);
        });
    }

    /**
     * @description 事件处理
     */
    private PerfectClickListener listener = new PerfectClickListener() {

        @Override
        protected void onNoDoubleClick(View v) {
            // PerfectClickListener routes clicks here through onNoDoubleClick; all views wired in
            // initRightView and setUpListener share this one listener.
            switch (v.getId()) {
                case R.id.layout_right_btn_next: //下一步
                    Bundle data = new Bundle();
                    // The full list, header item included, goes out under the same "article" key
                    // that initIntent reads, carrying any template or music changes made here.
                    data.putSerializable("article", (Serializable) ArticlePreviewActivity_copy.this.data);
                    ARouter.getInstance().jumpActivity("app/editor/release", data);
                    break;
                case R.id.article_preview_template: //模板
                case R.id.article_preview_template_box:
                case R.id.article_preview_music: //音乐
                case R.id.article_preview_music_box:
                    // The row and its checkbox of each tab go to the same handler; the presenter
                    // works out which tab the view belongs to.
                    presenter.setOnTabsCheckedListener(v);
                    break;
                case R.id.article_preview_tool_switch: //开关
                    switchFold();
                    break;

            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyWebView();
        unBindReceiver(receiver);
        // Clears the static reference only if no newer instance has replaced it.
        if (articlePreviewActivity_copy == this) {
            articlePreviewActivity_copy = null;
        }
    }

    /**
     * @return void
     * @method destroyWebView
     * @description 释放WebView
     */
    public void destroyWebView() {
        // Loading a blank page, pausing timers and removing the interface happen before the view
        // is detached and destroyed. Setting html to null makes a second call do nothing.
        if (html != null) {
            html.clearHistory();
            html.clearCache(false);
            html.loadUrl("about:blank");
            html.freeMemory();
            // pauseTimers is process-wide for WebViews, which is why onPause and onResume pause
            // and resume timers in pairs.
            html.pauseTimers();
            html.removeJavascriptInterface("android");
            if (html.getParent() instanceof ViewGroup) {
                ((ViewGroup) html.getParent()).removeView(html);
            }
            html.destroy();
            html = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        html.resumeTimers();
    }

    @Override
    public void onPause() {
        super.onPause();
        html.pauseTimers();
    }

    @Override
    public ArticlePreviewPresenter getPresenter() {
        // Each call returns a new presenter bound to this view; the field used elsewhere is the
        // one stored through setPresenter.
        return new ArticlePreviewPresenterImpl(this);
    }

    @Override
    public void setPresenter(XBasePresenter presenter) {
        this.presenter = (ArticlePreviewPresenter) presenter;
    }

    /**
     * @param result
     * @method onResult
     * @description 成功返回
     */
    @Override
    public void onResult(Result<String> result) {
        // The result data is taken as the full HTML page to render.
        loadHtml(result.getData());
    }

    @Override
    public void onTabChecked(Tab tab) {
        // The tab id is used directly as the pager index, so ids must match the fragment order set
        // up in setUpData. A check also unfolds the panel when it is folded.
        viewPager.setCurrentItem(tab.getId());
        if (foldView.getVisibility() == View.GONE) {
            switchFold();
        }
    }

    //接收选项改变的属性
    private NoticeReceiver receiver = new NoticeReceiver(new INoticeObserver() {
        @Override
        public void onNotice(Context context, Intent intent) {
            String type = intent.getStringExtra("type");
            // "music" and "template" update the matching field and item 0. The id extras default
            // to 0 when absent, and only a template change scrolls the page back to the top.
            switch (type) {
                case "music":
                    music = intent.getStringExtra("music");
                    int musicId = intent.getIntExtra("musicId", 0);
                    refreshData(type, music, musicId);
                    break;
                case "template":
                    template = intent.getStringExtra("template");
                    int templateId = intent.getIntExtra("templateId", 0);
                    if (html != null) {
                        html.scrollTo(0, 0);
                    }
                    refreshData(type, template, templateId);
                    break;
            }
            // Any broadcast, whatever its type, asks for a new preview with the current template
            // and music, and the new HTML then goes through onResult again.
            presenter.onPreview(getPreviewMap(template, music));
        }
    });
}
