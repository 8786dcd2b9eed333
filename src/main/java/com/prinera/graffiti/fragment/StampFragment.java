/*
 * Stamp picker with two rows: category check boxes, and a scrollable row of thumbnails for the
 * checked category. initialize builds one StampClassify per entry of Cons.stampClassify, pairs it
 * with the thumbnail and image arrays at the same index, and checks the first. updateClassifyView
 * redraws the categories and refills details and the thumbnail row from the checked one. Tapping a
 * category checks only it and redraws everything. Tapping a thumbnail broadcasts its full image
 * resource on the tool action, tagged with this fragment's flag.
 */
package com.prinera.graffiti.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prinera.graffiti.R;
import com.prinera.graffiti.base.BaseFragment;
import com.prinera.graffiti.bean.StampClassify;
import com.prinera.graffiti.bean.StampDetail;
import com.prinera.graffiti.config.Cons;

import java.util.ArrayList;
import java.util.List;

public class StampFragment extends BaseFragment {

    private static StampFragment instance;
    private HorizontalScrollView horizontalScrollView;
    private List<StampClassify> classifies;
    private List<StampDetail> details;

    public static StampFragment getInstance() {
        if (instance == null) {
            instance = new StampFragment();
        }
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stamp;
    }

    @Override
    public void initView(View view) {
        horizontalScrollView = view.findViewById(R.id.stamp_horizontal_scrollView);
    }

    @Override
    public void initialize() {
        classifies = new ArrayList<>();
        details = new ArrayList<>();
        setClassifyData();
        updateClassifyView();
    }

    /**
     * Index i must line up across Cons.stampClassify, getStampDetailThumb and getStampDetail, so
     * both lists need at least as many entries as the category array.
     */
    private void setClassifyData() {
        for (int i = 0; i < Cons.stampClassify.length; i++) {
            StampClassify item = new StampClassify();
            item.setImgRes(Cons.stampClassify[i]);
            item.setThumbs(Cons.getStampDetailThumb().get(i));
            item.setDetails(Cons.getStampDetail().get(i));
            if (i == 0) {
                item.setChecked(true);
            } else {
                item.setChecked(false);
            }
            classifies.add(item);
        }
    }

    private void updateClassifyView() {
        LinearLayout classifyLayout = mView.findViewById(R.id.stamp_classify);
        // The row is rebuilt from scratch on every call, with check state taken from classifies
        // rather than from the old boxes; clearing first stops stale rows piling up.
        classifyLayout.removeAllViews();
        for (int i = 0; i < classifies.size(); i++) {
            StampClassify item = classifies.get(i);
            RelativeLayout classifyLayoutItem = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.item_layout_stamp_classify, null);
            CheckBox checkBox = classifyLayoutItem.findViewById(R.id.item_stamp_classify_box);
            checkBox.setChecked(item.isChecked());
            checkBox.setBackgroundResource(item.getImgRes());
            checkBox.setTag(i);
            // At most one category is checked after setClassifyData or a tap, so the thumbnail row
            // is filled at most once per redraw.
            if (checkBox.isChecked()) {
                setDetailData(item.getThumbs(), item.getDetails());
                changeDetailView();
            }
            int index = i;
            // The click clears every category, checks the one at the captured index and redraws
            // the whole row, including its own box.
            checkBox.setOnClickListener(v -> {
                for (StampClassify stampClassify : classifies) {
                    stampClassify.setChecked(false);
                }
                classifies.get(index).setChecked(true);
                updateClassifyView();
            });
            classifyLayout.addView(classifyLayoutItem);
        }
    }

    private void setDetailData(Integer[] stampDetailThumb, Integer[] stampDetail) {
        details.clear();
        // The loop runs over the thumbnail array and reads the same index from stampDetail, so
        // that array needs at least as many entries.
        for (int i = 0; i < stampDetailThumb.length; i++) {
            StampDetail item = new StampDetail();
            item.setThumbRes(stampDetailThumb[i]);
            item.setImgRes(stampDetail[i]);
            details.add(item);
        }
    }

    private void changeDetailView() {
        // Scrolls back to the start so a newly chosen category shows from its first stamp.
        horizontalScrollView.scrollTo(0, 0);
        LinearLayout detail = mView.findViewById(R.id.stamp_detail);
        detail.removeAllViews();
        for (int i = 0; i < details.size(); i++) {
            StampDetail item = details.get(i);
            RelativeLayout detailLayoutItem = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.item_layout_stamp_detail, null);
            ImageView image = detailLayoutItem.findViewById(R.id.item_stamp_classify_image);
            image.setImageResource(item.getThumbRes());
            image.setTag(i);
            int index = i;
            // Reads details when tapped, so the image sent is the one at that position in the list
            // current at that moment.
            image.setOnClickListener(v -> sendBroadcast("", details.get(index).getImgRes()));
            detail.addView(detailLayoutItem);
        }
    }

    private void sendBroadcast(String type, int value) {
        Intent intent = new Intent();
        intent.setAction(Cons.TOOL_RECEIVER_ACTION);
        intent.putExtra("TOOL_FROM", flag);
        intent.putExtra("type", type);
        intent.putExtra("value", value);
        mActivity.sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }
}
