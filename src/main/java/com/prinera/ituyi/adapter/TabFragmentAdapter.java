package com.prinera.ituyi.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.prinono.xbase.utils.ObjectUtils;

import java.util.List;

/**
 * The pages of a tab bar: one fragment a tab, in tab order.
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> data;

    public TabFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * This does not notify the pager; set the data before setAdapter.
     */
    public void setData(List<Fragment> data) {
        this.data = data;
    }

    @Override
    public Fragment getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getCount() {
        return ObjectUtils.isEmpty(data) ? 0 : data.size();
    }
}
