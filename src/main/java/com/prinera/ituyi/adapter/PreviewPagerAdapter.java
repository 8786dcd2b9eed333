/*
 * Pages through a list of strings, building one PreviewFragment from the string at each position.
 * setData only swaps the reference, so an attached pager needs notifyDataSetChanged afterwards.
 */
package com.prinera.ituyi.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.prinera.ituyi.fragment.PreviewFragment;
import com.prinono.xbase.utils.ObjectUtils;

import java.util.List;

public class PreviewPagerAdapter extends FragmentPagerAdapter {

    private List<String> data;

    public void setData(List<String> data) {
        this.data = data;
    }

    public PreviewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment for the position exists yet, and
        // then keeps it.
        return PreviewFragment.newInstance(data.get(position));
    }

    @Override
    public int getCount() {
        return ObjectUtils.isEmpty(data) ? 0 : data.size();
    }
}
