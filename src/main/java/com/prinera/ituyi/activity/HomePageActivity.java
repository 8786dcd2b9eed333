/*
 * Shows a user's profile page: a header with avatar, name, signature, follow/fans/read counts and
 * a follow button, above a pager of four tab fragments. The uid and the starting follow flag come
 * from the launching intent. initialize builds the tab view lists, hands them and the uid to the
 * presenter, fills the pager with the presenter's fragments and then requests the user info, which
 * comes back through onUserInfo into setData. Follow, unfollow and block requests go to the
 * presenter, and their results come back through onFollowState and onBlockResult, which update the
 * local flags and counts. Two receivers, bound in onInit and unbound in onDestroy, reload the
 * profile after login and rewrite the tab labels with counts.
 */
package com.prinera.ituyi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.prinera.ituyi.R;
import com.prinera.ituyi.adapter.TabFragmentAdapter;
import com.prinera.ituyi.bean.Tab;
import com.prinera.ituyi.enums.FollowState;
import com.prinera.ituyi.enums.Number;
import com.prinera.ituyi.observer.INoticeObserver;
import com.prinera.ituyi.presenter.HomePageFragmentPresenter;
import com.prinera.ituyi.presenter.Impl.HomePageFragmentPresenterImpl;
import com.prinera.ituyi.receiver.NoticeReceiver;
import com.prinera.ituyi.ui.DialogTip;
import com.prinera.ituyi.ui.pop.ReportPop;
import com.prinera.ituyi.view.HomePageView;
import com.google.android.material.appbar.AppBarLayout;
import com.prinono.arouter.ARouter;
import com.prinono.base.base.BaseActivity;
import com.prinono.base.xnet.bean.UInfo;
import com.prinono.base.xnet.bean.UserCounts;
import com.prinono.xbase.base.XBaseActivity;
import com.prinono.xbase.biz.PerfectClickListener;
import com.prinono.xbase.mvp.XBasePresenter;
import com.prinono.xbase.utils.ResourceUtil;
import com.prinono.xbase.view.NoScrollViewPager;
import com.prinono.xbase.view.RoundView;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

public class HomePageActivity extends BaseActivity<HomePageFragmentPresenter> implements HomePageView,
        View.OnClickListener {

    /**
     * Set through setPresenter and used by every action here; getPresenter builds a new instance
     * on each call instead of returning this field.
     */
    private HomePageFragmentPresenter presenter;

    private RoundView userIcon;
    private LinearLayout followView;
    private TextView followNum, fansNum, readNum;
    private LinearLayout fansView;
    /**
     * Follower count kept locally so a follow or unfollow result can move the shown number by one
     * without reloading the profile.
     */
    private int fansCount;
    private LinearLayout readView;
    private LinearLayout followStateLayout;
    private ImageView followStateImage;
    private TextView followStateText;
    private TextView userName;
    private ImageView editor;
    private TextView signature;

    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageView back, ellipsis, chat;

    private ImageView background;

    private LinearLayout tabDynamic, tabOpus, tabOpuList, tabZan;
    private CheckBox dynamic, opus, opusList, zan;
    private TextView dynamicLine, opusLine, opusListLine, zanLine;
    /**
     * These three lists are filled by initTabs in the same order (dynamic, opus, opus list, zan),
     * so index i in each list refers to the same tab.
     */
    private List<LinearLayout> layouts;
    private List<CheckBox> boxes;
    private List<TextView> textViews;

    /**
     * Id of the profile owner from the intent; it is compared with getUserId_2() to tell whether
     * the page shows the signed-in user.
     */
    private String uid;
    /**
     * Chooses between following directly and confirming an unfollow when the button is tapped; it
     * is flipped after each follow state result.
     */
    private boolean isFollow;
    /**
     * Starts false and changes only in onBlockResult; it is passed to ReportPop and to
     * presenter.onBlock.
     */
    private boolean isBlock = false;
    private int followCount = 0;
    private int readCount = 0;

    private NoScrollViewPager viewPager;
    private TabFragmentAdapter adapter;
    private ReportPop reportPop;

    @Override
    public void onInit() {
        super.onInit();
        // Both receivers are unbound in onDestroy, so they live only as long as this activity.
        bindReceiver("com.prinera.ituyi.notice.refresh.login.receiver", loginNotice);
        bindReceiver("com.prinera.ituyi.notice.number.refresh.receiver", numNoticeReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unBindReceiver(loginNotice);
        unBindReceiver(numNoticeReceiver);
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Both values come from the launching intent's extras; a missing isFollow reads as false.
        Bundle bundle = intent.getExtras();
        uid = bundle.getString("uid");
        isFollow = bundle.getBoolean("isFollow");
    }

    @Override
    protected void initView() {
        super.initView();
        background = findViewById(R.id.include_home_page_header_background_image);
        userIcon = findViewById(R.id.include_home_page_header_user_icon);
        followView = findViewById(R.id.include_home_page_header_follow_num_layout);
        followNum = findViewById(R.id.include_home_page_header_follow_num);
        fansView = findViewById(R.id.include_home_page_header_fans_num_layout);
        fansNum = findViewById(R.id.include_home_page_header_fans_num);
        readView = findViewById(R.id.include_home_page_header_read_num_layout);
        readNum = findViewById(R.id.include_home_page_header_read_num);
        followStateLayout = findViewById(R.id.include_home_page_header_follow_state);
        followStateImage = findViewById(R.id.include_home_page_header_follow_image);
        followStateText = findViewById(R.id.include_home_page_header_follow_text);
        userName = findViewById(R.id.include_home_page_header_user_name);
        editor = findViewById(R.id.include_home_page_header_editor);
        signature = findViewById(R.id.include_home_page_header_signature);

        appBarLayout = findViewById(R.id.home_page_app_bar);
        toolbar = findViewById(R.id.home_page_toolbar);
        back = findViewById(R.id.home_page_back);
        ellipsis = findViewById(R.id.home_page_ellipsis);
        chat = findViewById(R.id.home_page_chat);
        toolbarTitle = findViewById(R.id.home_page_title);

        tabDynamic = findViewById(R.id.include_fragment_mine_tab_layout_dynamic);
        dynamic = findViewById(R.id.include_fragment_mine_tab_dynamic);
        dynamicLine = findViewById(R.id.include_fragment_mine_tab_dynamic_line);
        tabOpus = findViewById(R.id.include_fragment_mine_tab_layout_opus);
        opus = findViewById(R.id.include_fragment_mine_tab_opus);
        opusLine = findViewById(R.id.include_fragment_mine_tab_opus_line);
        tabOpuList = findViewById(R.id.include_fragment_mine_tab_layout_opus_list);
        opusList = findViewById(R.id.include_fragment_mine_tab_opus_list);
        opusListLine = findViewById(R.id.include_fragment_mine_tab_opus_list_line);
        tabZan = findViewById(R.id.include_fragment_mine_tab_layout_zan);
        zan = findViewById(R.id.include_fragment_mine_tab_zan);
        zanLine = findViewById(R.id.include_fragment_mine_tab_zan_line);

        viewPager = findViewById(R.id.home_page_view_pager);
        viewPager.setNoScroll(false);
    }

    @Override
    protected void initialize() {
        super.initialize();
        // Order matters: the view lists must exist before presenter.initTabs receives them, and
        // initFragments must run before getFragments feeds the adapter.
        initTabs();
        presenter.setUid(uid);
        presenter.initTabs(layouts, boxes, textViews);
        presenter.initFragments();
        adapter = new TabFragmentAdapter(getSupportFragmentManager());
        adapter.setData(presenter.getFragments());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // The user info request goes out only after the pager is set up; its answer arrives in
        // onUserInfo.
        presenter.onUserInfo(uid);
    }

    private void setData(UInfo uInfo) {
        setUserImage(uInfo.getAvatar());
        userName.setText(uInfo.getNickname());
        toolbarTitle.setText(uInfo.getNickname());
        signature.setText(uInfo.getSignature());
        // On one's own profile the editor icon is shown, the menu is hidden, and taps on the
        // editor, avatar, name or signature open the editor route. On anyone else's profile the
        // editor is hidden and the menu is shown.
        if (TextUtils.equals(uid, getUserId_2())) {
            editor.setVisibility(View.VISIBLE);
            ellipsis.setVisibility(View.GONE);
            editor.setOnClickListener(v -> ARouter.getInstance().jumpActivity("app/mine/editor", null));
            userIcon.setOnClickListener(v -> ARouter.getInstance().jumpActivity("app/mine/editor", null));
            userName.setOnClickListener(v -> ARouter.getInstance().jumpActivity("app/mine/editor", null));
            signature.setOnClickListener(v -> ARouter.getInstance().jumpActivity("app/mine/editor", null));
        } else {
            editor.setVisibility(View.GONE);
            ellipsis.setVisibility(View.VISIBLE);
        }
        // The button look comes from the isFollow flag (from the intent or later toggles), not
        // from uInfo.
        setFollowState(isFollow);
        followNum.setText(String.valueOf(uInfo.getFocusCount()));
        fansNum.setText(String.valueOf(uInfo.getFansCount()));
        readNum.setText(String.valueOf(uInfo.getReadCount()));
    }

    private void setFollowState(boolean isFollow) {
        // The follow button is hidden on one's own profile, but its look is still set below.
        if (TextUtils.equals(uid, getUserId_2())) {
            followStateLayout.setVisibility(View.GONE);
        } else {
            followStateLayout.setVisibility(View.VISIBLE);
        }
        // Followed: followed background, image shown, black label. Not followed: unfollow
        // background, no image, white label.
        if (isFollow) {
            followStateLayout.setBackgroundResource(R.drawable.shape_home_page_followed_state_bg);
            followStateImage.setVisibility(View.VISIBLE);
            followStateText.setText(ResourceUtil.getString(R.string.followed));
            followStateText.setTextColor(ResourceUtil.getColors(R.color.black));
        } else {
            followStateLayout.setBackgroundResource(R.drawable.shape_home_page_unfollow_state_bg);
            followStateImage.setVisibility(View.GONE);
            followStateText.setText(ResourceUtil.getString(R.string.unFollow));
            followStateText.setTextColor(ResourceUtil.getColors(R.color.white));
        }
    }

    private void setUserImage(String url) {
        // Glide loads the avatar as a bitmap with the memory cache on and AUTOMATIC disk caching,
        // and falls back to the app mipmap on error.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(false)
                .error(R.mipmap.ituyi)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(userIcon.getContext())
                .asBitmap()
                .load(url)
                .apply(options)
                .into(userIcon);
    }

    /**
     * The order in which views are added here fixes each tab's index in all three lists.
     */
    private void initTabs() {
        layouts = new ArrayList<>();
        layouts.add(tabDynamic);
        layouts.add(tabOpus);
        layouts.add(tabOpuList);
        layouts.add(tabZan);

        boxes = new ArrayList<>();
        boxes.add(dynamic);
        boxes.add(opus);
        boxes.add(opusList);
        boxes.add(zan);

        textViews = new ArrayList<>();
        textViews.add(dynamicLine);
        textViews.add(opusLine);
        textViews.add(opusListLine);
        textViews.add(zanLine);
    }

    @Override
    protected void setListener() {
        super.setListener();

        // Logged out: opens the login route with origin 1. Following: shows a confirm dialog whose
        // sure button requests the unfollow. Not following: follows at once, sending the signed-in
        // user's avatar, id and nickname plus the target uid.
        followStateLayout.setOnClickListener(v -> {
            if (!isLogin()) {
                Bundle bundle = new Bundle();
                bundle.putInt("origin", 1);
                ARouter.getInstance().jumpActivity("account/login/self", bundle);
            } else {
                if (isFollow) {
                    new DialogTip(ctx)
                            .setListener((DialogTip.OnSureClickListener) () -> presenter.onActionUnFollow(getUserId_2(), uid))
                            .show();
                } else {
                    presenter.onActionFollow(getUserAvatar(), getUserId_2(), getUserNickName(), uid);
                }
            }
        });

        // Both the row layout and the checkbox of each tab go to onClick, so tapping either one
        // selects the tab.
        tabDynamic.setOnClickListener(this);
        dynamic.setOnClickListener(this);
        tabOpus.setOnClickListener(this);
        opus.setOnClickListener(this);
        tabOpuList.setOnClickListener(this);
        opusList.setOnClickListener(this);
        tabZan.setOnClickListener(this);
        zan.setOnClickListener(this);

        back.setOnClickListener(listener);
        ellipsis.setOnClickListener(listener);
        chat.setOnClickListener(listener);

        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // The title shows only when the header is fully collapsed; the toolbar fades in while scrolling
            float fHeight = 1.0F * verticalOffset;
            // Ratio of the absolute verticalOffset to the total scroll range: 0 when expanded, 1
            // when fully collapsed. For example, a range of 600 and an offset of -300 give 0.5, so
            // the title stays hidden and 0.5 is passed with white to changeAlpha for the toolbar
            // background.
            if (Math.abs(fHeight) / appBarLayout.getTotalScrollRange() == 1) {
                toolbarTitle.setVisibility(View.VISIBLE);
            } else {
                toolbarTitle.setVisibility(View.INVISIBLE);
            }
            toolbar.setBackgroundColor(changeAlpha(getResources().getColor(R.color.white), Math.abs(fHeight) / appBarLayout.getTotalScrollRange()));
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe tells the presenter the new page index so the tab row can follow the
                // pager.
                presenter.setTabChecked(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The presenter receives the tapped view; the pager moves only when onTabChecked is called
        // with the resulting Tab.
        presenter.setOnTabsCheckedListener(v);
    }

    @Override
    public void setPresenter(XBasePresenter presenter) {
        this.presenter = (HomePageFragmentPresenter) presenter;
    }

    @Override
    public HomePageFragmentPresenter getPresenter() {
        return new HomePageFragmentPresenterImpl(this);
    }

    @Override
    public void onTabChecked(Tab tab) {
        // The Tab's id is used directly as the pager page index.
        viewPager.setCurrentItem(tab.getId());
    }

    @Override
    public void onUserInfo(UInfo userInfo) {
        // Seeds the local count from the server value before setData, so later follow results
        // adjust from it.
        fansCount = userInfo.getFansCount();
        setData(userInfo);
    }

    @Override
    public void onFollowState(FollowState state, String id) {
        if (state == FollowState.follow) {
            setFollowState(true);
            // With 10 fans, a follow result shows 11; a later unfollow result goes back to 10.
            fansCount = fansCount + 1;
            fansNum.setText(String.valueOf(fansCount));
        } else {
            setFollowState(false);
            fansCount = fansCount - 1;
            fansNum.setText(String.valueOf(fansCount));
        }
        // Flipped rather than set from state, so the next tap takes the opposite action.
        isFollow = !isFollow;

        // The state and target id travel in a nested "bundle" extra on the follow-state action for
        // any receiver of that action.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("state", state);
        bundle.putString("id", id);
        intent.putExtra("bundle", bundle);
        intent.setAction("com.prinera.ituyi.follow.state.receiver");
        sendBroadcast(intent);
    }

    @Override
    public void onUserCounts(UserCounts userCounts) {

    }

    @Override
    public void onMessage(String msg) {
        showToastTips(msg);
    }

    @Override
    public void onBlockResult(boolean state) {
        // Stored so the next menu opening passes the new state to ReportPop and onBlock; the toast
        // text also depends on it.
        this.isBlock = state;
        showToastTips(isBlock ? "已加入黑名单" : "已移出黑名单");
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.actiivty_home_page;
    }

    public NoticeReceiver loginNotice = new NoticeReceiver(new INoticeObserver() {
        @Override
        public void onNotice(Context context, Intent intent) {
            boolean state = intent.getBooleanExtra("state", false);
            // Only a true state reloads the profile; false or a missing extra does nothing.
            if (state) {
                presenter.onUserInfo(uid);
            }
        }
    });

    private NoticeReceiver numNoticeReceiver = new NoticeReceiver(new INoticeObserver() {
        @Override
        public void onNotice(Context context, Intent intent) {
            Bundle bundle = intent.getBundleExtra("bundle");
            // The nested bundle names which counter changed and its value. The matching tab label
            // is rewritten as its prefix plus the count, so opus with 12 becomes "作品 12". Any
            // other value leaves every label unchanged.
            Number number = (Number) bundle.getSerializable("number");
            int count = bundle.getInt("count");
            if (number == Number.dynamic) {
                dynamic.setText("动态 " + count);
            } else if (number == Number.opus) {
                opus.setText("作品 " + count);
            } else if (number == Number.opusList) {
                opusList.setText("作品集 " + count);
            } else if (number == Number.zan) {
                zan.setText("赞过 " + count);
            }
        }
    });

    private PerfectClickListener listener = new PerfectClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            // Back closes the page; the menu opens the report popup.
            switch (v.getId()) {
                case R.id.home_page_back:
                    finish();
                    break;
                case R.id.home_page_ellipsis:
                    // A new popup is built on each opening with the current isBlock.
                    reportPop = new ReportPop(XBaseActivity.mActivity, isBlock);
                    reportPop.setObserver(new ReportPop.IReportPopObserver() {
                        @Override
                        public void onBlock() {
                            // When already blocked, the request is sent at once. Otherwise a
                            // dialog with a red confirm button asks first. Both paths pass the
                            // current isBlock to presenter.onBlock.
                            if (isBlock) {
                                presenter.onBlock(uid, isBlock, getUserId_2());
                            } else {
                                new DialogTip(XBaseActivity.mActivity)
                                        .setTips("确认加入黑名单吗？")
                                        .setContent("加入黑名单后，已有的关注关系将被解除，对方不能关注你、评论或收藏你的作品、向你发私信")
                                        .setSureColor(ResourceUtil.getColors(R.color.red))
                                        .setListener((DialogTip.OnSureClickListener) () -> presenter.onBlock(uid, isBlock, getUserId_2()))
                                        .show();
                            }
                        }

                        @Override
                        public void onReport() {
                        }
                    });
                    // Shown as an XPopup that does not move for the keyboard, can be dragged, and
                    // is destroyed on dismiss.
                    new XPopup.Builder(XBaseActivity.mActivity)
                            .moveUpToKeyboard(false)
                            .enableDrag(true)
                            .isDestroyOnDismiss(true)
                            .asCustom(reportPop)
                            .show();
                    break;
            }
        }
    };
}
