/*
 * Full-screen viewer that pages through a list of image strings passed in the intent. It starts at
 * the given position and shows a "current/total" counter that follows each page selection.
 */
package com.prinera.ituyi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.prinera.ituyi.R;
import com.prinera.ituyi.adapter.PreviewPagerAdapter;
import com.prinono.base.base.BaseActivity;
import com.prinono.xbase.view.NoScrollViewPager;

import java.util.List;

public class PreviewImageActivity extends BaseActivity {

    private NoScrollViewPager viewPager;
    private TextView serial;
    private List<String> images;
    private PreviewPagerAdapter adapter;
    private int position;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        Bundle bundle = intent.getExtras();
        position = bundle.getInt("position");
        images = bundle.getStringArrayList("images");
    }

    @Override
    protected void initView() {
        super.initView();
        viewPager = findViewById(R.id.preview_image_view_pager);
        viewPager.setNoScroll(false);
        serial = findViewById(R.id.preview_image_serial);
    }

    @Override
    protected void initialize() {
        super.initialize();
        // The page listener is added after setCurrentItem, so the starting label comes from this
        // call.
        setSerial(position);

        adapter = new PreviewPagerAdapter(getSupportFragmentManager());
        adapter.setData(images);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setSerial(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setSerial(int position) {
        // The counter is 1-based: position 2 in a list of 5 images shows "3/5".
        serial.setText((position + 1) + "/" + images.size());
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_preview_image;
    }
}
