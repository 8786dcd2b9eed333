/*
 * Activity base built from base_layout_with_title_bar, with a title bar, a back button, an
 * optional right-side area, a content frame and an empty-data view. initView finds these views and
 * inflates the subclass's right and content layouts. initialize then applies the overridable
 * getters to them and ends with setUpData. setListener wires up the back button and ends with
 * setUpListener. Subclasses change the look by overriding the protected getters rather than
 * touching the views directly.
 */
package com.prinono.base.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinono.base.R;
import com.prinono.xbase.utils.ResourceUtil;

/**
 * 类描述：带有title的activity
 */
public class BaseTitleBarActivity<P extends BasePresenter> extends BaseActivity<P> {

    private RelativeLayout mTitleBar;//上方的标题
    private LinearLayout mBackView;// 返回功能的父 View
    private ImageView mBackImage; // 图片返回
    private TextView mBackText; // 文字返回
    private TextView mTitleView; // 标题 View
    private ImageView mTitleImage; // 标题图片
    private FrameLayout mRightView; // 右侧功能父视图
    private FrameLayout mContentView; // 自定义 View 父视图

    /**
     * Starts as "", so getMainTitle's default is an empty title unless setTitleText ran first or a
     * subclass overrides it.
     */
    private String mMainTitle = ""; // 主标题

    /**
     * Both stay null when their layout id is 0.
     */
    private View rightView;
    private View contentView;

    private RelativeLayout mNullView;
    private ImageView mNullImage;
    private TextView mNullText;

    @Override
    protected int getContentLayoutId() {
        return R.layout.base_layout_with_title_bar;
    }

    @Override
    protected void initView() {
        // initialize and setListener use the fields found here, so they rely on this method having
        // run first.
        super.initView();

        mTitleBar = (RelativeLayout) findViewById(R.id.base_title_bar_layout);
        mBackView = (LinearLayout) findViewById(R.id.base_title_bar_back);
        mBackImage = (ImageView) findViewById(R.id.base_title_bar_back_img);
        mBackText = (TextView) findViewById(R.id.base_title_bar_back_text);
        mTitleView = (TextView) findViewById(R.id.base_title_bar_title);
        mTitleImage = (ImageView) findViewById(R.id.base_title_bar_title_image);
        mRightView = (FrameLayout) findViewById(R.id.base_title_bar_right_frame);
        mContentView = (FrameLayout) findViewById(R.id.base_title_bar_content_frame);

        //空视图加载
        mNullView = (RelativeLayout) findViewById(R.id.base_layout_no_data);
        mNullImage = (ImageView) findViewById(R.id.layout_no_data_image);
        mNullText = (TextView) findViewById(R.id.layout_no_data_text);

        // Inflated with no parent, so the root's layout_ attributes are dropped and the
        // FrameLayout gives it default params; initRightView runs only when a layout was added.
        if (getRightViewId() != 0) {
            //动态加载布局
            rightView = LayoutInflater.from(this).inflate(getRightViewId(), null, false);
            mRightView.addView(rightView);
            initRightView(rightView);
        }

        // BaseLoadActivity overrides getContentViewId, and its initContentView receives the view
        // inflated here.
        if (getContentViewId() != 0) {
            //动态加载布局
            contentView = LayoutInflater.from(this).inflate(getContentViewId(), null, false);
            mContentView.addView(contentView);
            initContentView(contentView);
        }
    }

    @Override
    protected void initialize() {
        super.initialize();

        // 设置标题栏背景色
        mTitleBar.setBackgroundColor(getTitleBarBgColor());

        // 是否显示标题栏
        int titleBarVisibility = isShowTitleBar() ? View.VISIBLE : View.GONE;
        // Each visibility in this method maps true to VISIBLE and false to GONE, so a hidden part
        // takes up no space.
        mTitleBar.setVisibility(titleBarVisibility);

        // 是否显示返回按钮
        int backViewVisibility = isShowBackView() ? View.VISIBLE : View.GONE;
        mBackView.setVisibility(backViewVisibility);

        // 设置返回键图片
        mBackImage.setImageResource(getBackImageResource());
        // The back image resource is set even when isShowBackImage hides it, so
        // showOrHideBackImage can show it later.
        int backImageVisibility = isShowBackImage() ? View.VISIBLE : View.GONE;
        mBackImage.setVisibility(backImageVisibility);

        // 是否显示返回键文字
        int backTextVisibility = isShowBackText() ? View.VISIBLE : View.GONE;
        mBackText.setVisibility(backTextVisibility);
        // 设置返回键文本
        mBackText.setText(getBackText());

        // 设置主标题文本
        mMainTitle = getMainTitle();
        // The getter's result is written back into mMainTitle, which keeps setTitleText and
        // getMainTitle in step.
        mTitleView.setText(mMainTitle);
        // 设置主标题字体颜色
        mTitleView.setTextColor(getMainTitleColor());

        // 是否显示标题图片
        int titleImageVisibility = isShowTitleImage() ? View.VISIBLE : View.GONE;
        mTitleImage.setVisibility(titleImageVisibility);
        // 设置标题图片
        int imageResource = getTitleImageResource();
        // The default resource id of 0 leaves the title image empty.
        mTitleImage.setImageResource(imageResource);

        //设置空视图图片
        mNullImage.setImageResource(getNullViewImageResource());
        //设置是否显示空视图图片
        mNullImage.setVisibility(isShowNullImage() ? View.VISIBLE : View.GONE);
        //设置空视图文本
        mNullText.setText(getNullViewText());
        mNullText.setVisibility(isShowNullText() ? View.VISIBLE : View.GONE);

        // 是否显示右边功能部分
        int rightVisibility = isShowRightView() ? View.VISIBLE : View.GONE;
        mRightView.setVisibility(rightVisibility);
        // Called last, so the subclass's data code sees every view already configured.
        setUpData();
    }

    @Override
    protected void setListener() {
        // After the base listeners are set, a click on the back area calls onBack, which finishes
        // the activity unless overridden; setUpListener then adds the subclass's listeners.
        super.setListener();
        // 返回点击事件
        mBackView.setOnClickListener(v -> onBack());
        setUpListener();
    }

    /**
     * 绑定listener
     */
    public void setUpListener() {

    }

    /**
     * 绑定数据
     */
    public void setUpData() {

    }

    /**
     * 获取标题栏背景色
     *
     * @return
     */
    protected int getTitleBarBgColor() {
        return ResourceUtil.getColors(R.color.black);
    }

    /**
     * 返回键图片资源
     *
     * @return
     */
    protected int getBackImageResource() {
        return R.mipmap.icon_back_black;
    }

    /**
     * 空视图图片资源
     *
     * @return
     */
    protected int getNullViewImageResource() {
        return R.mipmap.image_no_data1;
    }

    /**
     * 获取主标题文本
     *
     * @return
     */
    protected String getMainTitle() {
        // Returns the stored title, so by default the title stays whatever was last set.
        return mMainTitle;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    /**
     * 获取主标题字体颜色
     *
     * @return
     */
    protected int getMainTitleColor() {
        return ResourceUtil.getColors(R.color.black);
    }

    /**
     * 获取返回文本
     *
     * @return
     */
    protected String getBackText() {
        return ResourceUtil.getString(R.string.back);
    }

    /**
     * 是否显示返回键
     *
     * @return
     */
    protected boolean isShowBackView() {
        return true;
    }

    /**
     * 是否显示返回键图片
     *
     * @return
     */
    protected boolean isShowBackImage() {
        return true;
    }

    /**
     * 是否显示空视图图片
     *
     * @return
     */
    protected boolean isShowNullImage() {
        return true;
    }

    /**
     * 是否显示返回键文字
     *
     * @return
     */
    protected boolean isShowBackText() {
        return false;
    }

    /**
     * 是否显示标题栏
     *
     * @return
     */
    protected boolean isShowTitleBar() {
        return true;
    }

    protected void setTitleText(int resid) {
        // Resolves the string through ResourceUtil and stores it in mMainTitle as well as in the
        // view; mTitleView is assigned in initView, so call this after that.
        mMainTitle = ResourceUtil.getString(resid);
        mTitleView.setText(mMainTitle);
    }

    protected void setTitleText(String titleText) {
        mMainTitle = titleText;
        mTitleView.setText(mMainTitle);
    }

    /**
     * 空视图显示文字
     *
     * @return
     */
    protected String getNullViewText() {
        return "暂无数据";
    }

    /**
     * 是否显示空视图文本
     *
     * @return
     */
    protected boolean isShowNullText() {
        return true;
    }

    /**
     * 是否显示右边功能区
     *
     * @return
     */
    protected boolean isShowRightView() {
        return true;
    }

    /**
     * 获取右边功能区视图 ID
     *
     * @return
     */
    protected int getRightViewId() {
        return 0;
    }

    /**
     * 0 means no content layout; BaseLoadActivity returns its load-view layout instead.
     */
    protected int getContentViewId() {
        return 0;
    }

    /**
     * 是否显示标题栏图片
     *
     * @return
     */
    protected boolean isShowTitleImage() {
        return false;
    }

    /**
     * 标题图片资源
     *
     * @return
     */
    protected int getTitleImageResource() {
        // 0 means no title image.
        return 0;
    }

    /**
     * 返回事件
     */
    protected void onBack() {
        this.finish();
    }

    /**
     * 获取标题栏高度
     *
     * @return
     */
    protected int getBarHeight() {
        // Returns 0 until the bar has been laid out, and also when isShowTitleBar hides it with
        // GONE.
        return mTitleBar.getHeight();
    }

    protected void initRightView(View view) {

    }

    protected void initContentView(View view) {

    }

    /**
     * 显示空View
     */
    public void showNullView() {
        // Only the visibility changes; the image and text were set in initialize.
        mNullView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏空视图
     */
    public void hideNullView() {
        mNullView.setVisibility(View.GONE);
    }

    public void showOrHideRightView(boolean visibility) {
        // Uses INVISIBLE rather than GONE, so the right area keeps its space when hidden, unlike
        // the other toggles.
        mRightView.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
    }

    public void showOrHideBackImage(boolean visibility) {
        mBackImage.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void showOrHideBackText(boolean visibility) {
        mBackText.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }
}
