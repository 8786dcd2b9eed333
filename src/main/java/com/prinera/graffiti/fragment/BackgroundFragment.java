/*
 * Shows background thumbnails in a two-row grid inside a horizontal scroller and broadcasts the
 * chosen background on the tool receiver action. initialize builds the Bg list from the Cons
 * resource arrays and hands it to the adapter. After layout, it sizes the grid from the scroller's
 * height. Tapping the thumb_photo entry opens a single-image picker, and the picked file path is
 * broadcast with value -1; any other entry broadcasts its large resource id. getInstance lazily
 * creates one shared instance, and onDestroy clears it.
 */
package com.prinera.graffiti.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prinera.graffiti.R;
import com.prinera.graffiti.adapter.BackgroundAdapter;
import com.prinera.graffiti.base.BaseFragment;
import com.prinera.graffiti.bean.Bg;
import com.prinera.graffiti.config.Cons;
import com.prinono.xbase.view.DensityUtil;
import com.lwkandroid.imagepicker.ImagePicker;
import com.lwkandroid.imagepicker.data.ImageBean;
import com.lwkandroid.imagepicker.data.ImagePickType;
import com.lwkandroid.imagepicker.utils.GlideImagePickerDisplayer;

import java.util.ArrayList;
import java.util.List;

public class BackgroundFragment extends BaseFragment {

    /**
     * Shared instance returned by getInstance; onDestroy resets it to null so the next call builds
     * a fresh fragment.
     */
    private static BackgroundFragment instance;

    public static BackgroundFragment getInstance() {
        if (instance == null) {
            instance = new BackgroundFragment();
        }
        return instance;
    }

    private ImageView previous;
    private ImageView next;
    private HorizontalScrollView horizontalScrollView;
    private GridView gridView;

    /**
     * Placeholder only; each previous/next click overwrites it with the scroller's current width.
     */
    private int width = 100;
    /**
     * Placeholder until the posted runnable in setBgData replaces it with the scroller's measured
     * height.
     */
    private int height = 100;

    private BackgroundAdapter adapter;

    private List<Bg> bgs;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_background;
    }

    @Override
    public void initView(View view) {

        previous = view.findViewById(R.id.background_previous);
        next = view.findViewById(R.id.background_next);
        horizontalScrollView = view.findViewById(R.id.background_horizontal_scroll_view);
        gridView = view.findViewById(R.id.background_grid_view);
    }

    @Override
    public void initialize() {

        bgs = new ArrayList<>();
        adapter = new BackgroundAdapter();
        gridView.setAdapter(adapter);

        setBgData();
    }

    private void setBgData() {
        // Indexes bigBgRes with the same i, so bigBgRes must be at least as long as thumbBgRes.
        for (int i = 0; i < Cons.thumbBgRes.length; i++) {
            Bg bg = new Bg();
            bg.setBgRes(Cons.thumbBgRes[i]);
            bg.setBigBgRes(Cons.bigBgRes[i]);
            bg.setSelect(false);
            // 第 10 到 31 项依次插入到位置 5
            if (i > 9 && i <= 31) {
                // Because each of these items goes to the same index, they end up reversed: after
                // the loop, positions 5 to 26 hold items 31 down to 10, items 5 to 9 move to
                // positions 27 to 31, and items from 32 on are appended after them.
                bgs.add(5, bg);
            } else {
                bgs.add(bg);
            }
        }
        adapter.updateView(bgs);
        // Posting defers the read until the scroller has been laid out; reading the height
        // directly here could still return 0.
        horizontalScrollView.post(() -> {
                    height = horizontalScrollView.getHeight();
                    setGridView();
                }
        );
    }

    private void setGridView() {
        // Each cell is square with a side of half the scroller height, giving two rows; e.g.
        // height 300 px, 10 dp = 20 px, 40 items gives 150 px cells, a grid width of (20 + 150) *
        // 40 / 2 = 3400 px and 20 columns.
        int mItemHeight = height / 2;
        int mHorizontalSpacing = DensityUtil.dip2px(mContext, 10); // 各列的宽（各列添加的竖向分割线）
        int size = bgs.size();
        int gridviewWidth = ((mHorizontalSpacing + mItemHeight) * size / 2);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                gridviewWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params); // 注意 此处必须是LinearLayout.LayoutParams
        gridView.setColumnWidth(mItemHeight);
        gridView.setNumColumns(size / 2);
    }

    @Override
    public void setListener() {
        adapter.setOnItemClickListener(position -> {
                    // The photo entry is recognised by its thumbnail resource rather than by
                    // position, so the reordering in setBgData does not affect it.
                    if (bgs.get(position).getBgRes() == R.mipmap.thumb_photo) {
                        // Camera and crop output is cached under the app's external DCIM
                        // directory; request code 100 is the one onActivityResult checks.
                        String path = getActivity().getExternalFilesDir(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/graffiti/photos/";
                        new ImagePicker()
                                .pickType(ImagePickType.SINGLE)     //设置选取类型(拍照、单选、多选)
                                .needCamera(true)                      //是否需要在界面中显示相机入口(类似微信图片选择功能)
                                .cachePath(path)         //自定义缓存路径(拍照和裁剪都需要用到缓存)
                                .displayer(new GlideImagePickerDisplayer())  //自定义图片加载器
                                .start(this, 100);
                    } else {
                        sendBroadcast("type_background", bgs.get(position).getBigBgRes());
                    }
                }
        );

        previous.setOnClickListener(view -> {
            width = horizontalScrollView.getWidth();
            // Pages back by one visible width; the next button below pages forward the same way.
            horizontalScrollView.smoothScrollBy(-width, 0);
        });

        next.setOnClickListener(view -> {
            width = horizontalScrollView.getWidth();
            horizontalScrollView.smoothScrollBy(width, 0);
        });
    }

    /**
     * Builds a tool-receiver intent carrying this fragment's flag as TOOL_FROM, the tool type and
     * an int value.
     */
    private void sendBroadcast(String type, int bgRes) {
        Intent intent = new Intent();
        intent.setAction(Cons.TOOL_RECEIVER_ACTION);
        intent.putExtra("TOOL_FROM", flag);
        intent.putExtra("type", type);
        intent.putExtra("value", bgRes);
        mActivity.sendBroadcast(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, cancelled picks and a missing result intent.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {

            List<ImageBean> imageBeans = data.getExtras().getParcelableArrayList("ImageBeans");

            String path = "";
            // Keeps only the last path in the list; with SINGLE pick type this is the one chosen
            // image.
            for (ImageBean imageBean : imageBeans) {
                path = imageBean.getImagePath();
            }

            Intent intent = new Intent();
            intent.setAction(Cons.TOOL_RECEIVER_ACTION);
            intent.putExtra("TOOL_FROM", flag);
            intent.putExtra("type", "type_background");
            // Value -1 with a "bitmap" path tells the receiver a picked photo is meant rather than
            // a resource id.
            intent.putExtra("value", -1);
            intent.putExtra("bitmap", path);
            mActivity.sendBroadcast(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }
}
