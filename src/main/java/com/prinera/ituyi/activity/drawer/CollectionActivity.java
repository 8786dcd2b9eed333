/*
 * Shows the collection screen: check boxes act as tabs above a NoScrollViewPager of fragments that
 * CollectPresenter supplies. Tab clicks go to presenter.setOnTabsCheckedListener and page swipes
 * go to presenter.setTabChecked. The CollectView callback onTabChecked moves the pager, so the
 * presenter sits between the boxes and the pager in both directions. setUpData hands the boxes to
 * initTab before asking the presenter for the fragment list that feeds the adapter.
 */
package com.prinera.ituyi.activity.drawer;

import android.view.View;
import android.widget.CheckBox;

import androidx.viewpager.widget.ViewPager;

import com.prinera.ituyi.R;
import com.prinera.ituyi.adapter.TabFragmentAdapter;
import com.prinera.ituyi.bean.Tab;
import com.prinera.ituyi.presenter.mine.CollectPresenter;
import com.prinera.ituyi.presenter.mine.impl.CollectPresenterImpl;
import com.prinera.ituyi.view.CollectView;
import com.prinono.base.base.BaseTitleBarActivity;
import com.prinono.xbase.biz.PerfectClickListener;
import com.prinono.xbase.mvp.XBasePresenter;
import com.prinono.xbase.utils.ResourceUtil;
import com.prinono.xbase.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏页
 */
public class CollectionActivity extends BaseTitleBarActivity<CollectPresenter> implements CollectView {
    private CheckBox opusBox;
    private CheckBox dynamicBox;
    private CheckBox circleBox;
    private NoScrollViewPager viewPager;

    private TabFragmentAdapter adapter;

    private CollectPresenter presenter;

    // 点击事件
    private PerfectClickListener listener = new PerfectClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.check_box_collect_opus:
                case R.id.check_box_collect_dynamic:
                case R.id.check_box_collect_circle:
                    presenter.setOnTabsCheckedListener(v);
                    break;
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_collection;
    }

    @Override
    protected int getTitleBarBgColor() {
        return ResourceUtil.getColors(R.color.white);
    }

    @Override
    protected void initContentView(View view) {
        super.initContentView(view);

        opusBox = (CheckBox) view.findViewById(R.id.check_box_collect_opus);
        dynamicBox = (CheckBox) view.findViewById(R.id.check_box_collect_dynamic);
        circleBox = (CheckBox) view.findViewById(R.id.check_box_collect_circle);

        // 设置是否能滑动
        viewPager = (NoScrollViewPager) view.findViewById(R.id.check_box_collect_view_pager);
        viewPager.setNoScroll(false);
    }

    @Override
    public void setUpData() {
        super.setUpData();

        // initTab is called first, and getFragments is called after it on the same presenter to
        // fill the adapter.
        presenter.initTab(getBoxes());

        adapter = new TabFragmentAdapter(getSupportFragmentManager());
        adapter.setData(presenter.getFragments());

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void setUpListener() {
        super.setUpListener();

        opusBox.setOnClickListener(listener);
        dynamicBox.setOnClickListener(listener);
        circleBox.setOnClickListener(listener);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Forwards the newly selected page index to the presenter.
                presenter.setTabChecked(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private List<CheckBox> getBoxes() {
        // The list holds opusBox then dynamicBox, in that order; circleBox is not added, though
        // its clicks still reach the presenter through the shared listener.
        List<CheckBox> boxes = new ArrayList<>();
        boxes.add(opusBox);
        boxes.add(dynamicBox);

        return boxes;
    }

    @Override
    public CollectPresenter getPresenter() {
        return new CollectPresenterImpl(this);
    }

    @Override
    public void setPresenter(XBasePresenter presenter) {
        this.presenter = (CollectPresenter) presenter;
    }

    @Override
    public void onTabChecked(Tab tab) {
        // tab.getId() is used directly as the pager index.
        viewPager.setCurrentItem(tab.getId());
    }

    @Override
    protected String getMainTitle() {
        return "收藏";
    }
}
