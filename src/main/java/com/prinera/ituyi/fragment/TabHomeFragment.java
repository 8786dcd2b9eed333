/*
 * Home screen with a search bar, a sign-in label and three checkbox tabs over a pager of child
 * fragments. The fragment gathers the tabs and their underline views, hands them to the presenter,
 * then fills the pager from the presenter's fragment list. Tab clicks go to the presenter, which
 * can move the pager back through onTabChecked. Page swipes report the new position to the
 * presenter through setTabChecked.
 */
package com.prinera.ituyi.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.prinera.ituyi.R;
import com.prinera.ituyi.adapter.TabFragmentAdapter;
import com.prinera.ituyi.bean.Tab;
import com.prinera.ituyi.presenter.HomePresenterFragment;
import com.prinera.ituyi.presenter.Impl.HomePresenterImplFragment;
import com.prinera.ituyi.view.HomeView;
import com.prinono.arouter.ARouter;
import com.prinono.base.base.BaseFragment;
import com.prinono.xbase.mvp.XBasePresenter;
import com.prinono.xbase.utils.ResourceUtil;
import com.prinono.xbase.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页
 */

public class TabHomeFragment extends BaseFragment<HomePresenterFragment> implements HomeView, View.OnClickListener{
    private TextView homeSearch ; // 搜索框
    private ImageView iconSearch ; //搜索icon

    private NoScrollViewPager viewPager ; // home view pager，用于展示动态
    private CheckBox tabFollow ; // 关注
    private CheckBox tabRecommend; // 推荐
    private CheckBox tabFound ; // 发现 ---> talk
    private TextView followLine ; // 关注 下划线
    private TextView recommendLine ; // 推荐 下划线
    private TextView foundLine ; // 发现 下划线
    private TextView mSign ; // 签到

    /**
     * Assigned only in setPresenter by a cast; initialize and the listeners dereference it, so it
     * must be set before they run.
     */
    private HomePresenterFragment presenter ;

    /**
     * Ordered follow, recommend, found; the presenter gets this list and also page positions, so
     * the order should match the pager pages.
     */
    private List<CheckBox> boxes ; // 包裹 checkbox

    /**
     * Underline views kept in the same order as boxes.
     */
    private List<TextView> textViews ; // 包裹 下方的line

    private TabFragmentAdapter adapter ; // view pager的适配器

    public static TabHomeFragment getInstance(){

        return new TabHomeFragment();
    }

    @Override
    public void initView(View view) {
        iconSearch = view.findViewById(R.id.fragment_home_header_icon_search);
        homeSearch = view.findViewById(R.id.fragment_home_header_search);

        mSign = view.findViewById(R.id.fragment_home_header_sign);

        tabFollow = view.findViewById(R.id.fragment_home_header_tab_follow);
        tabRecommend = view.findViewById(R.id.fragment_home_header_tab_recommend);
        tabFound = view.findViewById(R.id.fragment_home_header_tab_found);

        followLine = view.findViewById(R.id.fragment_home_header_tab_follow_line);
        recommendLine = view.findViewById(R.id.fragment_home_header_tab_recommend_line);
        foundLine = view.findViewById(R.id.fragment_home_header_tab_found_line);

        viewPager = view.findViewById(R.id.fragment_home_view_pager);
        viewPager.setNoScroll(false);
    }

    @Override
    public void initialize() {
        // initTabs must run first: it builds the two lists passed to presenter.initTabs, which
        // would otherwise still be null.
        initTabs();
        presenter.initTabs(boxes, textViews);
        presenter.initFragments();
        // The child fragment manager nests the pager's pages in this fragment; the list comes from
        // initFragments, so that call has to come before getFragments.
        adapter = new TabFragmentAdapter(getChildFragmentManager());
        adapter.setData(presenter.getFragments());
        viewPager.setAdapter(adapter);
        // Opens on page 1, the second entry, which lines up with the recommend tab in the boxes
        // order.
        viewPager.setCurrentItem(1);
    }

    private void initTabs(){
        boxes = new ArrayList<>();
        boxes.add(tabFollow);
        boxes.add(tabRecommend);
        boxes.add(tabFound);

        textViews = new ArrayList<>();
        textViews.add(followLine);
        textViews.add(recommendLine);
        textViews.add(foundLine);
    }

    // 设置监听
    @Override
    public void setListener() {
        // The icon and the text field both open the same search route with no extras.
        iconSearch.setOnClickListener(view -> {
            ARouter.getInstance().jumpActivity("app/search", null);
        });

        homeSearch.setOnClickListener(view -> {
            ARouter.getInstance().jumpActivity("app/search", null);
        });



        mSign.setOnClickListener(view -> {
            // When not logged in, opens the login route with origin 1 in the bundle; when logged
            // in, only the label changes to 已签到 in dark gray, with no other call here.
            if (!isLogin()){
                Bundle bundle = new Bundle();
                bundle.putInt("origin",1);
                ARouter.getInstance().jumpActivity("account/login/self", bundle);
            }else {
                //设置签到
                mSign.setText("已签到");
                mSign.setTextColor(ResourceUtil.getColors(R.color.darkgray));
            }
        });
        tabFollow.setOnClickListener(this);
        tabRecommend.setOnClickListener(this);
        tabFound.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes report the new page to the presenter so the tab state can follow.
                presenter.setTabChecked(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_home;
    }

    @Override
    public  HomePresenterFragment getPresenter() {
        // Builds a new presenter bound to this view on each call.
        return new HomePresenterImplFragment(this);
    }

    @Override
    public void setPresenter(XBasePresenter presenter) {
        this.presenter = (HomePresenterFragment) presenter;
    }

    @Override
    public void onClick(View view) {
        // Every tab click passes the clicked view to the presenter, which decides which tab it
        // was.
        presenter.setOnTabsCheckedListener(view);
    }

    @Override
    public void onTabChecked(Tab position) {
        // The Tab id is used directly as the page index, so ids must match the order of the
        // presenter's fragments.
        viewPager.setCurrentItem(position.getId());
    }
}
