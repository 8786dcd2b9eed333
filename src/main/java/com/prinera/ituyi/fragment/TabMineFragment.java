/*
 * Shows the signed-in user's profile page: a collapsing header with avatar, name, signature and
 * follow, fan and read counters, a toolbar whose title and background react to the collapse, and
 * four tabs backed by a paged set of child fragments. initView finds the views, initialize builds
 * the parallel tab lists, hands them to the presenter, fills the pager and requests counts, and
 * setListener wires the clicks. Tab clicks go to the presenter with the clicked view, page swipes
 * go to it with the page index, and onTabChecked moves the pager to a given tab. Four broadcast
 * receivers, registered in onCreated and released in onDestroy, keep the counters, tab labels and
 * profile text current while the fragment lives.
 */
package com.prinera.ituyi.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.prinera.ituyi.activity.HomeActivity;
import com.prinera.ituyi.adapter.TabFragmentAdapter;
import com.prinera.ituyi.bean.Tab;
import com.prinera.ituyi.enums.FollowState;
import com.prinera.ituyi.enums.Number;
import com.prinera.ituyi.observer.INoticeObserver;
import com.prinera.ituyi.presenter.Impl.MinePresenterImplFragment;
import com.prinera.ituyi.presenter.MinePresenterFragment;
import com.prinera.ituyi.receiver.FollowReceiver;
import com.prinera.ituyi.receiver.NoticeReceiver;
import com.prinera.ituyi.receiver.UpdateUserInfoReceiver;
import com.prinera.ituyi.ui.UIDialog;
import com.prinera.ituyi.view.MineView;
import com.google.android.material.appbar.AppBarLayout;
import com.prinono.arouter.ARouter;
import com.prinono.base.base.BaseFragment;
import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.User;
import com.prinono.base.xnet.bean.UserCounts;
import com.prinono.xbase.mvp.XBasePresenter;
import com.prinono.xbase.view.NoScrollViewPager;
import com.prinono.xbase.view.RoundView;

import java.util.ArrayList;
import java.util.List;

public class TabMineFragment extends BaseFragment<MinePresenterFragment> implements MineView, View.OnClickListener {

    @Override
    public void onCreated() {
        super.onCreated();
        // Each action string pairs one receiver with the broadcasts it handles; keep these
        // receiver fields fixed, since onDestroy unregisters the very same instances bound here.
        bindReceiver("com.prinera.ituyi.follow.state.receiver", followReceiver);
        bindReceiver("com.prinera.ituyi.user.info.change.receiver", updateUserInfoReceiver);
        bindReceiver("com.prinera.ituyi.notice.number.refresh.receiver", numNoticeReceiver);
        bindReceiver("com.prinera.ituyi.notice.zan.count.change.receiver", countNoticeReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unBindReceiver(followReceiver);
        unBindReceiver(updateUserInfoReceiver);
        unBindReceiver(numNoticeReceiver);
        unBindReceiver(countNoticeReceiver);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_mine;
    }

    private ImageView background;
    private RoundView userIcon;      // 用户头像
    private LinearLayout followView; // 关注
    private TextView followNum;
    private LinearLayout fansView;    // 粉丝
    private TextView fansNum;
    private LinearLayout readView;    // 阅读量
    private TextView readNum;
    private TextView userName;       // 用户昵称
    private ImageView editor;
    private TextView signature;      // 签名




    private AppBarLayout appBarLayout;
    private Toolbar toolbar;         // 标题栏
    private ImageView footprint;      // 足迹
    private ImageView share;          // 分享
    private ImageView drawer;         // 抽屉布局
    private TextView toolbarTitle;   // 标题

    private LinearLayout tabDynamic;
    private CheckBox dynamic;        // 动态
    private TextView dynamicLine;        // 动态
    private LinearLayout tabOpus;
    private CheckBox opus;           // 作品
    private TextView opusLine;        // 作品
    private LinearLayout tabOpuList;
    private CheckBox opusList;        // 作品集
    private TextView opusListLine;        // 作品集
    private LinearLayout tabZan;
    private CheckBox zan;            // 赞过
    private TextView zanLine;        // 赞过
    /**
     * Parallel lists built by initTabs in the order dynamic, opus, opus list, zan; index i in each
     * list refers to the same tab, and the presenter receives all three together.
     */
    private List<CheckBox> boxes;
    private List<TextView> textViews;
    private List<LinearLayout> layouts;
    private NoScrollViewPager viewPager;
    private TabFragmentAdapter adapter;

    private MinePresenterFragment presenter;

    /**
     * Local mirror of the follow counter: 0 until onUserCounts seeds it, then adjusted by
     * followReceiver one step per broadcast without another count request.
     */
    private int followCount = 0;
    /**
     * Cached read count shown by the read-count dialog; stays 0 until onUserCounts arrives.
     */
    private int readCount = 0;

    @Override
    public void initView(View view) {
        background = view.findViewById(R.id.include_fragment_mine_header_background_image);
        userIcon = view.findViewById(R.id.include_fragment_mine_header_user_icon);
        followView = view.findViewById(R.id.include_fragment_mine_header_follow_num_layout);
        followNum = view.findViewById(R.id.include_fragment_mine_header_follow_num);
        fansView = view.findViewById(R.id.include_fragment_mine_header_fans_num_layout);
        fansNum = view.findViewById(R.id.include_fragment_mine_header_fans_num);
        readView = view.findViewById(R.id.include_fragment_mine_header_read_num_layout);
        readNum = view.findViewById(R.id.include_fragment_mine_header_read_num);
        userName = view.findViewById(R.id.include_fragment_mine_header_user_name);
        editor = view.findViewById(R.id.include_fragment_mine_header_editor);
        signature = view.findViewById(R.id.include_fragment_mine_header_signature);

        // toolbar
        appBarLayout = view.findViewById(R.id.app_bar);
        toolbar = view.findViewById(R.id.fragment_mine_toolbar);
        footprint = view.findViewById(R.id.fragment_mine_footprint);
        share = view.findViewById(R.id.fragment_mine_share);
        drawer = view.findViewById(R.id.fragment_mine_drawer);
        toolbarTitle = view.findViewById(R.id.fragment_mine_toolbar_title);

        // tab
        tabDynamic = view.findViewById(R.id.include_fragment_mine_tab_layout_dynamic);
        dynamic = view.findViewById(R.id.include_fragment_mine_tab_dynamic);
        dynamicLine = view.findViewById(R.id.include_fragment_mine_tab_dynamic_line);

        tabOpus = view.findViewById(R.id.include_fragment_mine_tab_layout_opus);
        opus = view.findViewById(R.id.include_fragment_mine_tab_opus);
        opusLine = view.findViewById(R.id.include_fragment_mine_tab_opus_line);

        tabOpuList = view.findViewById(R.id.include_fragment_mine_tab_layout_opus_list);
        opusList = view.findViewById(R.id.include_fragment_mine_tab_opus_list);
        opusListLine = view.findViewById(R.id.include_fragment_mine_tab_opus_list_line);

        tabZan = view.findViewById(R.id.include_fragment_mine_tab_layout_zan);
        zan = view.findViewById(R.id.include_fragment_mine_tab_zan);
        zanLine = view.findViewById(R.id.include_fragment_mine_tab_zan_line);
        viewPager = view.findViewById(R.id.fragment_tab_view_pager);
        viewPager.setNoScroll(false);
    }

    @Override
    public void initialize() {
        // Must run after initView, because it reads the tab views, and before presenter.initTabs,
        // which receives the lists it builds.
        initTabs();
        // Uses the presenter field, so setPresenter must already have been called before
        // initialize.
        presenter.setUid(getUserId());
        presenter.initTabs(layouts, boxes, textViews);
        presenter.initFragments();
        // The child fragment manager keeps the page fragments owned by this fragment; the
        // adapter's pages come from presenter.initFragments, so that call has to come first.
        adapter = new TabFragmentAdapter(getChildFragmentManager());
        adapter.setData(presenter.getFragments());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        presenter.getUserCounts( getUserId());

        // Header text comes from the locally stored user data, not from the counts request above.
        setData();

    }

    /**
     * Fills avatar, name, toolbar title and signature from the stored user info;
     * updateUserInfoReceiver calls it again to re-render after the profile changes.
     */
    private void setData() {
        setUserImage(getUserAvatar());
        userName.setText(getUserNickName());
        toolbarTitle.setText(getUserNickName());
        // An empty or null signature shows a prompt inviting the user to edit the profile instead.
        signature.setText(TextUtils.isEmpty(getUserInfo().getSignature())?"点击编辑个人资料，让大家更好的认识你":getUserInfo().getSignature());
    }

    private void setUserImage(String userImage){
        // Keeps memory caching on and lets Glide choose disk caching per source; a failed load
        // shows R.mipmap.ituyi.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(false)
                .error(R.mipmap.ituyi)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(userIcon.getContext())
                .asBitmap()
                .load(userImage)
                .apply(options)
                .into(userIcon);
    }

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
    public void setListener() {
        tabDynamic.setOnClickListener(this);
        dynamic.setOnClickListener(this);

        tabOpus.setOnClickListener(this);
        opus.setOnClickListener(this);

        tabOpuList.setOnClickListener(this);
        opusList.setOnClickListener(this);

        tabZan.setOnClickListener(this);
        zan.setOnClickListener(this);

        // Swiping reports the new page index to the presenter so the tab highlight follows the
        // page; tab clicks take the reverse route through onClick and onTabChecked.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                presenter.setTabChecked(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            //verticalOffset的范围是 0 -> -totalScrollRange
            Log.e("verticalOffset",verticalOffset+"");
            // Dividing the absolute offset by the scroll range gives how far the header is
            // collapsed, from 0 to 1.
            float mVisibleHeight = verticalOffset * 1.0f;

            // Exact equality with 1 shows the title only when fully collapsed: with a range of
            // 300, offset -300 gives 1.0 and shows it, while offset -299 gives about 0.997 and
            // hides it.
            if ((Math.abs(mVisibleHeight) / appBarLayout.getTotalScrollRange()) == 1) {
                //完全折叠时显示标题
                toolbarTitle.setVisibility(View.VISIBLE);
            } else {
                toolbarTitle.setVisibility(View.INVISIBLE);
            }

            // Passes white plus the collapsed fraction to changeAlpha; with a range of 300, offset
            // -150 passes 0.5, and offset -300 passes 1.
            toolbar.setBackgroundColor(changeAlpha(getResources().getColor(R.color.white), Math.abs(mVisibleHeight) / appBarLayout.getTotalScrollRange()));


        });

        footprint.setOnClickListener(view->{
            ARouter.getInstance().jumpActivity("app/mine/footprint",null);
        });
        share.setOnClickListener(view->{
            showToastTips("分享");
        });
        // The cast throws ClassCastException if the host activity is not a HomeActivity.
        drawer.setOnClickListener(view->{
            ((HomeActivity)mActivity).openDrawer();
        });

        // Avatar, name, signature and edit icon all open the same editor route.
        editor.setOnClickListener((view)->{
            ARouter.getInstance().jumpActivity("app/mine/editor",null);
        });
        signature.setOnClickListener(v->{
            ARouter.getInstance().jumpActivity("app/mine/editor",null);
        });
        userIcon.setOnClickListener(v->{
            ARouter.getInstance().jumpActivity("app/mine/editor",null);
        });
        userName.setOnClickListener(v->{
            ARouter.getInstance().jumpActivity("app/mine/editor",null);
        });
        followView.setOnClickListener(v->{
            ARouter.getInstance().jumpActivity("app/mine/follow",null);
        });
        fansView.setOnClickListener(v->{
            ARouter.getInstance().jumpActivity("app/mine/fans",null);
        });
        // Shows readCount as last cached, so the number lags until the next onUserCounts call.
        readView.setOnClickListener(v->{
            new UIDialog(mContext)
                    .setImage(R.mipmap.icon_book)
                    .setSure("我知道了")
                    .setContent("“"+getUserNickName()+"”\n作品已被阅读"+ readCount+"次")
                    .setSingle(true)
                    .show();
        });
    }

    @Override
    public void onClick(View v) {
        // Tab containers and their check boxes all share this listener; the presenter receives the
        // clicked view and works out which tab it belongs to.
        presenter.setOnTabsCheckedListener(v);
    }

    @Override
    public MinePresenterFragment getPresenter() {
        // Creates a new presenter bound to this view on every call.
        return new MinePresenterImplFragment(this);
    }

    @Override
    public void setPresenter(XBasePresenter presenter) {
        // The cast requires a MinePresenterFragment; any other presenter type throws
        // ClassCastException.
        this.presenter = (MinePresenterFragment) presenter;
    }


    @Override
    public void onTabChecked(Tab tab) {
        // Uses the tab id directly as the pager index, so tab ids must match page positions.
        viewPager.setCurrentItem(tab.getId());
    }

    @Override
    public void onUserCounts(UserCounts userCount) {
        // Follow and read counts are cached for later receiver updates and the dialog; the fans
        // count is only displayed.
        followCount = userCount.getFocusCount();
        followNum.setText(String.valueOf(userCount.getFocusCount()));
        fansNum.setText(String.valueOf(userCount.getFansCount()));
        readCount = userCount.getReadCount();
        readNum.setText(String.valueOf(userCount.getReadCount()));
    }
    /**
     * Any state other than follow counts as an unfollow: with 5 cached, a follow broadcast shows 6
     * and an unfollow shows 4. The intent must carry a bundle extra named bundle, otherwise the
     * null bundle throws.
     */
    public FollowReceiver followReceiver = new FollowReceiver((context, intent) -> {
        Bundle bundle = intent.getBundleExtra("bundle");
        FollowState followState = (FollowState) bundle.getSerializable("state");
        String uid = bundle.getString("id");
        if(followState == FollowState.follow){
            followCount ++;
        }else {
            followCount--;
        }
        followNum.setText(String.valueOf(followCount));
    });

    /**
     * Re-renders the header from stored user info, then re-sends the same intent, extras included,
     * so other listeners learn of the change.
     */
    private UpdateUserInfoReceiver updateUserInfoReceiver = new UpdateUserInfoReceiver((context, intent) -> {
        Bundle bundle = intent.getBundleExtra("bundle");
        User user = (User) bundle.getSerializable("user");
        setData();
        // Switching to the refresh action before sending means this receiver, registered for the
        // change action, does not receive its own rebroadcast.
        intent.setAction("com.prinera.ituyi.user.info.refresh.receiver");
        getActivity().sendBroadcast(intent);
    });

    /**
     * Sets a tab label to its name followed by the count, so number opus with count 3 gives 作品 3;
     * values outside the four cases change nothing.
     */
    private NoticeReceiver numNoticeReceiver = new NoticeReceiver(new INoticeObserver() {
        @Override
        public void onNotice(Context context, Intent intent) {
            Bundle bundle = intent.getBundleExtra("bundle");
            Number num = (Number) bundle.getSerializable("number");
            int count = bundle.getInt("count");
            if(num == Number.dynamic){
                dynamic.setText("动态 " + count);
            }else if(num == Number.opus){
                opus.setText("作品 "+count);
            }else if(num == Number.opusList){
                opusList.setText("作品集 "+count);
            }else if(num == Number.zan){
                zan.setText("赞过 "+count);
            }
        }
    });

    /**
     * Any like count change triggers a fresh counts request instead of a local adjustment, so the
     * header counters are refreshed together.
     */
    public  NoticeReceiver countNoticeReceiver = new NoticeReceiver(new INoticeObserver() {
        @Override
        public void onNotice(Context context, Intent intent) {
            Bundle bundle = intent.getBundleExtra("bundle");
            Article article = (Article) bundle.getSerializable("article");
            presenter.getUserCounts(getUserId());
        }


    });


    /**
     * Plain factory; the fragment takes no arguments.
     */
    public static TabMineFragment getInstance() {
        return new TabMineFragment();
    }
}
