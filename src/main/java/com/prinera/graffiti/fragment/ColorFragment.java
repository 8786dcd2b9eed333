/*
 * Shows a row of preset colors parsed from Cons.systemColor and a row of custom colors loaded from
 * Value, and broadcasts the tapped color on the color receiver action. Selecting a color clears
 * the selected flag in both lists, marks the tapped item and rebuilds both rows from scratch, so
 * at most one item is selected across the two rows. A ColorReceiver is registered in onCreate and
 * unregistered in onDestroy. A broadcast whose TOOL_FROM is "color_picker" reloads and redraws the
 * custom row. The picker button opens the "graffiti/color" route, passing this fragment's flag.
 */
package com.prinera.graffiti.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinera.graffiti.R;
import com.prinera.graffiti.base.BaseFragment;
import com.prinera.graffiti.bean.ColorBg;
import com.prinera.graffiti.config.Cons;
import com.prinera.graffiti.receiver.ColorReceiver;
import com.prinera.graffiti.utils.Value;
import com.prinono.arouter.ARouter;
import com.prinono.xbase.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class ColorFragment extends BaseFragment {

    private static ColorFragment instance;

    public static ColorFragment getInstance() {
        if (instance == null) {
            instance = new ColorFragment();
        }
        return instance;
    }
    private LinearLayout container;
    private LinearLayout customLayout;
    private ImageView previous;
    private ImageView next;
    private ImageView colorPicker;
    private HorizontalScrollView horizontalScrollView;

    /**
     * Preset and custom entries share one selection: updateView clears the flags in both lists
     * before setting one.
     */
    private List<ColorBg> colors;
    private List<ColorBg> customColors;

    private int width = 100;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_color;
    }

    @Override
    public void initView(View view) {

        previous = view.findViewById(R.id.color_previous);
        next = view.findViewById(R.id.color_next);
        horizontalScrollView = view.findViewById(R.id.color_horizontal_scroll_view);
        container = view.findViewById(R.id.color_list_layout);
        customLayout = view.findViewById(R.id.custom_color_layout);
        colorPicker = view.findViewById(R.id.color_picker);
    }

    @Override
    public void initialize() {

        colors = new ArrayList<>();
        // getColorData and getCustomColorList refill the field lists in place; their return values
        // are not used here.
        getColorData();
        updateColorList();

        customColors = new ArrayList<>();
        getCustomColorList();
        updateCustomColorList();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Cons.COLOR_RECEIVER_ACTION);
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this receiver.
        getActivity().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    private void updateColorList() {

        // Clearing first lets this be called after every selection without stacking duplicate
        // items.
        container.removeAllViews();

        for (int i = 0; i < colors.size(); i++) {
            ColorBg bg = colors.get(i);
            LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_layout_color, null);
            LinearLayout itemBgLayout = layout.findViewById(R.id.item_layout_bg);
            TextView itemColor = layout.findViewById(R.id.item_color);

            itemBgLayout.setBackground(ResourceUtil.getDrawables(bg.getItemBg()));
            itemColor.setBackgroundColor(bg.getColor());

            // A per-iteration copy of the index, since the lambda can only capture an effectively
            // final variable.
            int finalI = i;
            // In the preset row the outer background layout takes the click, while the custom row
            // below listens on the inner color view.
            itemBgLayout.setOnClickListener(view -> updateView("system", finalI));
            container.addView(layout);
        }
    }

    private void updateView(String type, int position) {
        ColorBg bg = null;
        switch (type) {
            case "system":
                // Both lists are cleared whichever row was tapped, so a previously selected item
                // in the other row loses its mark.
                updateData(colors, customColors);
                colors.get(position).setSelected(true);
                bg = colors.get(position);
                break;
            case "custom":
                updateData(customColors, colors);
                customColors.get(position).setSelected(true);
                bg = customColors.get(position);
                break;
        }

        // Both rows are rebuilt because clearing may have changed items in either one.
        updateColorList();
        updateCustomColorList();

        //发送广播
        sendBroadcast(bg.getColor());
    }

    /**
     * Resets the selected flag on every item of both lists; the argument order makes no
     * difference.
     */
    private void updateData(List<ColorBg> bgs, List<ColorBg> list) {
        for (ColorBg bg : bgs) {
            bg.setSelected(false);
        }
        for (ColorBg bg : list) {
            bg.setSelected(false);
        }
    }

    private void updateCustomColorList() {

        customLayout.removeAllViews();

        for (int i = 0; i < customColors.size(); i++) {
            ColorBg bg = customColors.get(i);
            LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_layout_custom_color, null);
            LinearLayout itemBgLayout = layout.findViewById(R.id.item_layout_custom_bg);
            TextView itemColor = layout.findViewById(R.id.item_custom_color);

            itemBgLayout.setBackground(ResourceUtil.getDrawables(bg.getItemBg()));
            itemColor.setBackgroundColor(bg.getColor());

            int finalI = i;
            itemColor.setOnClickListener(view -> updateView("custom", finalI));
            customLayout.addView(layout);
        }
    }


    /**
     * The payload is the fragment's flag as TOOL_FROM plus the color int under "color".
     */
    private void sendBroadcast(int color) {
        Intent intent = new Intent();
        intent.setAction(Cons.COLOR_RECEIVER_ACTION);
        intent.putExtra("TOOL_FROM", flag);
        intent.putExtra("color", color);
        mActivity.sendBroadcast(intent);
    }

    private List<ColorBg> getColorData() {
        colors.clear();
        for (int i = 0; i < Cons.systemColor.length; i++) {
            ColorBg bg = new ColorBg();
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, which
            // would stop the list from loading.
            bg.setColor(Color.parseColor(Cons.systemColor[i]));
            colors.add(bg);
        }
        return colors;
    }

    @Override
    public void setListener() {
        previous.setOnClickListener(view -> {
            width = horizontalScrollView.getWidth();
            horizontalScrollView.smoothScrollBy(-width, 0);
        });

        next.setOnClickListener(view -> {
            width = horizontalScrollView.getWidth();
            horizontalScrollView.smoothScrollBy(width, 0);
        });

        colorPicker.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("flag", flag);
            ARouter.getInstance().jumpActivity("graffiti/color", bundle);
        });
    }

    /**
     * Replaces the contents with Value's stored list but keeps the same list object that
     * updateCustomColorList reads.
     */
    private List<ColorBg> getCustomColorList() {
        customColors.clear();
        customColors.addAll(Value.getCustomColorList());
        return customColors;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
        // Matches the registration in onCreate.
        getActivity().unregisterReceiver(receiver);

    }

    private void tips() {
        // Warns that a color choice has no effect when the current paint shape type is "image".
        if (TextUtils.equals("image", Value.getPaintShape().getType())) {
            showToast("当前画笔为图片模式，设置颜色无效");
        }
    }

    /**
     * Created with the fragment, so it exists before onCreate registers it; only a "color_picker"
     * source triggers a reload of the custom row.
     */
    private ColorReceiver receiver = new ColorReceiver((context, intent) -> {
        String from = intent.getStringExtra("TOOL_FROM");
        switch (from) {
            case "color_picker"://取色器
                getCustomColorList();
                updateCustomColorList();
                break;
        }
    });
}
