/*
 * Hosts the main tabbed screen: a four-page pager driven by checkbox tabs, a navigation drawer on
 * the end side, and an edit button that opens a tool window. Tab selection goes through the
 * presenter: tab clicks call setOnTabsCheckedListener, page changes call setTabChecked, and the
 * view callback onTabChecked switches the page. When logged out, onTabChecked sends a request for
 * tab 2 or 3 to the login screen instead. Two broadcast receivers, bound in onInit and unbound in
 * onDestroy, move the pager after a release or after a login notice.
 */
package com.prinera.ituyi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.prinera.ituyi.R;
import com.prinera.ituyi.adapter.TabFragmentAdapter;
import com.prinera.ituyi.bean.Tab;
import com.prinera.ituyi.observer.INoticeObserver;
import com.prinera.ituyi.observer.IReleaseSuccessBiz;
import com.prinera.ituyi.observer.IToolWindowClickBiz;
import com.prinera.ituyi.presenter.Impl.TabHomeFragmentPresenterImpl;
import com.prinera.ituyi.presenter.TabHomeFragmentPresenter;
import com.prinera.ituyi.receiver.NoticeReceiver;
import com.prinera.ituyi.receiver.ReleaseReceiver;
import com.prinera.ituyi.ui.ToolWindow;
import com.prinera.ituyi.view.TabHomeView;
import com.google.android.material.navigation.NavigationView;
import com.prinono.arouter.ARouter;
import com.prinono.base.base.BaseHomeActivity;
import com.prinono.xbase.biz.PerfectClickListener;
import com.prinono.xbase.mvp.XBasePresenter;
import com.prinono.xbase.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseHomeActivity<TabHomeFragmentPresenter> implements TabHomeView, View.OnClickListener {
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;

    private LinearLayout louts;
    private LinearLayout wallet;
    private LinearLayout vipCenter;
    private LinearLayout collect;
    private LinearLayout access;
    private LinearLayout recycleBin;
    private LinearLayout setting;

    /**
     * Filled by initTabs in the order home, mall, msg, mine and handed to the presenter.
     */
    private List<CheckBox> boxes;
    private CheckBox tabHome;
    private CheckBox tabMall;
    private CheckBox tabMsg;
    private CheckBox tabMine;
    private ImageView tabEdit;
    private NoScrollViewPager viewPager;
    private TabFragmentAdapter adapter;

    private TabHomeFragmentPresenter presenter;

    /**
     * After a release succeeds, moves to page 3 and tells the presenter to check tab 3 so the
     * checkboxes match the page.
     */
    private ReleaseReceiver receiver = new ReleaseReceiver(new IReleaseSuccessBiz() {
        @Override
        public void onSuccess(Context context, Intent intent) {
            viewPager.setCurrentItem(3);
            presenter.setTabChecked(3);
        }
    });

    /**
     * With "state" true the notice picks "targetPos", otherwise "lastPos"; both default to 0. For
     * example, state true and targetPos 2 moves to page 2.
     */
    private NoticeReceiver noticeReceiver = new NoticeReceiver(new INoticeObserver() {
        @Override
        public void onNotice(Context context, Intent intent) {
            int pos;
            if (intent.getBooleanExtra("state", false)) {
                pos = intent.getIntExtra("targetPos", 0);
            } else {
                pos = intent.getIntExtra("lastPos", 0);
            }
            viewPager.setCurrentItem(pos);
            presenter.setTabChecked(pos);
        }
    });

    /**
     * Only the collection, recycle bin and setting rows have routes in this switch.
     */
    private PerfectClickListener listener = new PerfectClickListener() {
        @Override
        protected void onNoDoubleClick(View view) {
            // The route runs 260 ms later on the drawer's message queue.
            drawerLayout.postDelayed(() -> {
                switch (view.getId()) {
                    case R.id.drawerLayout_collection:
                        ARouter.getInstance().jumpActivity("app/mine/drawer/collect", null);
                        break;
                    case R.id.drawerLayout_recycle_bin:
                        ARouter.getInstance().jumpActivity("app/mine/drawer/recycle.bin", null);
                        break;
                    case R.id.drawerLayout_setting:
                        ARouter.getInstance().jumpActivity("app/mine/setting", null);
                        break;
                }
            }, 260);

        }
    };

    @Override
    public void onInit() {
        super.onInit();
        // Registered here and unregistered as a pair in onDestroy.
        bindReceiver("com.prinera.ituyi.release.success.receiver", receiver);
        bindReceiver("com.prinera.ituyi.notice.home.tab.login.receiver", noticeReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unBindReceiver(receiver);
        unBindReceiver(noticeReceiver);
    }

    @Override
    public void initView() {
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        // Locked closed, the drawer cannot be opened by the user's swipe; openDrawer can still
        // open it from code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ViewGroup.LayoutParams params = navigationView.getLayoutParams();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Half the screen width by integer division, e.g. 1080 px gives 540 and 1081 px also gives
        // 540.
        int width = displayMetrics.widthPixels / 2 * 1;
        params.width = width;
        navigationView.setLayoutParams(params);
        viewPager = findViewById(R.id.main_tab_pager);
        viewPager.setNoScroll(true);
        tabEdit = findViewById(R.id.tab_edit);
        tabHome = findViewById(R.id.tab_home);
        tabMall = findViewById(R.id.tab_mall);
        tabMsg = findViewById(R.id.tab_msg);
        tabMine = findViewById(R.id.tab_mine);
    }

    @Override
    protected void initialize() {
        super.initialize();
        // initTabs must run before presenter.initTabs because it fills boxes. initFragments must
        // run before getFragments supplies the adapter.
        initTabs();
        initDrawerLayout();
        presenter.initTabs(boxes);
        presenter.initFragments();
        adapter = new TabFragmentAdapter(getSupportFragmentManager());
        adapter.setData(presenter.getFragments());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    private void initDrawerLayout() {
        // The drawer rows live in the inflated header, fetched back as header 0.
        navigationView.inflateHeaderView(R.layout.layout_drawer);
        View headerView = navigationView.getHeaderView(0);
        louts = headerView.findViewById(R.id.drawerLayout_lotus);
        louts.setOnClickListener(listener);
        wallet = headerView.findViewById(R.id.drawerLayout_wallet);
        wallet.setOnClickListener(listener);
        vipCenter = headerView.findViewById(R.id.drawerLayout_vip_center);
        vipCenter.setOnClickListener(listener);
        collect = headerView.findViewById(R.id.drawerLayout_collection);
        collect.setOnClickListener(listener);
        access = headerView.findViewById(R.id.drawerLayout_access_statistics);
        access.setOnClickListener(listener);
        recycleBin = headerView.findViewById(R.id.drawerLayout_recycle_bin);
        recycleBin.setOnClickListener(listener);
        setting = headerView.findViewById(R.id.drawerLayout_setting);
        setting.setOnClickListener(listener);
    }

    /**
     * Opens the drawer on the end side; this is the only opening path, since the drawer is locked
     * closed.
     */
    public void openDrawer() {
        drawerLayout.openDrawer(Gravity.END);
    }

    private void initTabs() {
        boxes = new ArrayList<>();
        boxes.add(tabHome);
        boxes.add(tabMall);
        boxes.add(tabMsg);
        boxes.add(tabMine);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Article and talk need login, sending logged-out users to login with origin 1; graffiti
        // opens without a login check.
        tabEdit.setOnClickListener(view -> ToolWindow.getInstance().setContext(this).setListener(new IToolWindowClickBiz() {
            @Override
            public void onArticle() {
                if (!isLogin()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("origin", 1);
                    ARouter.getInstance().jumpActivity("account/login/self", bundle);
                } else {
                    ARouter.getInstance().jumpActivity("app/editor/article", null);
                }
            }

            @Override
            public void onGraffiti() {
                ARouter.getInstance().jumpActivity("graffiti/doodleMain", null);
            }

            @Override
            public void onTalk() {
                if (!isLogin()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("origin", 1);
                    ARouter.getInstance().jumpActivity("account/login/self", bundle);
                } else {
                    ARouter.getInstance().jumpActivity("app/editor/talk", null);
                }
            }

            @Override
            public void onCollect() {

            }
        }).show());
        tabHome.setOnClickListener(this);
        tabMall.setOnClickListener(this);
        tabMsg.setOnClickListener(this);
        tabMine.setOnClickListener(this);
        // Keeps the checked tab in step with the page however the page changed.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                presenter.setTabChecked(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // Hands the clicked tab view to the presenter, which decides the tab.
        presenter.setOnTabsCheckedListener(view);
    }

    @Override
    public void setPresenter(XBasePresenter xBasePresenter) {
        presenter = (TabHomeFragmentPresenter) xBasePresenter;
    }

    @Override
    public TabHomeFragmentPresenter getPresenter() {
        return new TabHomeFragmentPresenterImpl(this);
    }

    @Override
    public void onTabChecked(Tab tab) {
        // When logged out, tabs 0 and 1 switch directly and become lastPos. Tabs 2 and 3 become
        // targetPos and open login instead, with the same "lastPos" and "targetPos" keys the
        // notice receiver reads. For example, on tab 1, tapping tab 3 sends lastPos 1 and
        // targetPos 3 while the pager stays on page 1.
        if (!isLogin()) {
            // Tabs 2 and 3 require login; remember where to return afterwards
            switch (tab.getId()) {
                case 0:
                case 1:
                    lastPos = tab.getId();
                    viewPager.setCurrentItem(tab.getId());
                    break;
                case 2:
                case 3:
                    targetPos = tab.getId();
                    Bundle bundle = new Bundle();
                    bundle.putInt("origin", 0);
                    bundle.putInt("lastPos", lastPos);
                    bundle.putInt("targetPos", targetPos);
                    ARouter.getInstance().jumpActivity("account/login/self", bundle);
                    break;
            }
        } else {
            // Logged-in users switch to any tab directly.
            viewPager.setCurrentItem(tab.getId());
        }
    }

    /**
     * lastPos is the last page reached while logged out, and targetPos is the locked tab
     * requested. Both start at 0.
     */
    private int lastPos = 0;
    private int targetPos = 0;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_home;
    }
}
