/*
 * Brush settings panel: it shows stroke size, opacity and color, changes size and opacity by
 * buttons or seek bars, and takes color from a color broadcast. Each change goes through one
 * setter (setPaintSize, setPaintAlpha, setPaintColor). That setter updates the label, bar and
 * preview, stores the value through Value, and broadcasts it on the tool action tagged with this
 * fragment's flag. initView must run before initialize and setListener, because both use the views
 * it looks up. The color receiver is registered in onCreate and removed in onDestroy.
 */
package com.prinera.graffiti.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinera.graffiti.R;
import com.prinera.graffiti.base.BaseFragment;
import com.prinera.graffiti.config.Cons;
import com.prinera.graffiti.receiver.ColorReceiver;
import com.prinera.graffiti.utils.Value;
import com.prinono.arouter.ARouter;
import com.prinono.xbase.view.BGCircleView;

import java.util.Objects;

/**
 * 描述：画笔
 */
public class PaintFragment extends BaseFragment {

    /**
     * Shared instance handed out by getInstance; onDestroy sets it back to null so the next call
     * builds a fresh fragment.
     */
    private static PaintFragment instance;
    private TextView sizeText, alphaText, softness;
    private BGCircleView bgCircleView;

    private ImageView painSizeReduce, painSizePlus;
    private ImageView painAlphaReduce, painAlphaPlus;
    private ImageView paint;

    /**
     * Working copies that button taps step from; seek-bar moves write here too, so both inputs
     * start from the same value.
     */
    private int size;
    private int alpha;

    public static PaintFragment getInstance() {
        if (instance == null) {
            instance = new PaintFragment();
        }
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_paint;
    }

    /**
     * Only broadcasts whose TOOL_FROM is "color" change the paint, using the int extra "color" or
     * 0 when it is absent; a broadcast with no TOOL_FROM makes requireNonNull throw.
     */
    private ColorReceiver receiver = new ColorReceiver((context, intent) -> {
        String from = intent.getStringExtra("TOOL_FROM");
        switch (Objects.requireNonNull(from)) {
            case "color":
                setPaintColor(intent.getIntExtra("color", 0));
                break;
        }
    });

    @Override
    public void initView(View view) {

        sizeText = view.findViewById(R.id.paint_size);
        painSizeReduce = view.findViewById(R.id.paint_size_reduce);
        painSizePlus = view.findViewById(R.id.paint_size_increase);

        alphaText = view.findViewById(R.id.paint_alpha);
        painAlphaReduce = view.findViewById(R.id.paint_alpha_reduce);
        painAlphaPlus = view.findViewById(R.id.paint_alpha_increase);

        bgCircleView = view.findViewById(R.id.paint_bg_circle_view);
        softness = view.findViewById(R.id.paint_alpha_softness);

        paint = view.findViewById(R.id.paint_brush_picker);

        // Both bars run up to 100 and start at the stored size and alpha; they are later found
        // again by id through getSeekBar and getBarMax.
        addSeekBar(R.id.paint_size_bar, 100, getSize());
        addSeekBar(R.id.paint_alpha_bar, 100, getAlpha());
        initSeekBar(view, getSeekBars());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Cons.COLOR_RECEIVER_ACTION);
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this receiver.
        getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void initialize() {
        // The assignments seed the fields from stored values, so the first tap steps from there
        // rather than from 0.
        setPaintSize(size = getSize());
        setPaintAlpha(alpha = getAlpha());
        setPaintColor(getPaintColor());
    }

    @Override
    public void setListener() {

        painSizeReduce.setOnClickListener(v -> {
            size = reduce(size, 1);
            setPaintSize(size);
        });

        painSizePlus.setOnClickListener(v -> {
            size = plus(size, getBarMax(R.id.paint_size_bar));
            setPaintSize(size);
        });

        painAlphaReduce.setOnClickListener(v -> {
            alpha = reduce(alpha, 1);
            setPaintAlpha(alpha);
        });

        painAlphaPlus.setOnClickListener(v -> {
            alpha = plus(alpha, getBarMax(R.id.paint_alpha_bar));
            setPaintAlpha(alpha);
        });

        // Opens the brush picker route, passing this fragment's flag under "flag".
        paint.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("flag", flag);
            ARouter.getInstance().jumpActivity("graffiti/paint", bundle);
        });
    }

    @Override
    public void onSeekBarChanged(int id, int progress) {
        super.onSeekBarChanged(id, progress);

        if (id == R.id.paint_size_bar) {
            size = progress;
            setPaintSize(progress);
        } else if (id == R.id.paint_alpha_bar) {
            alpha = progress;
            setPaintAlpha(progress);
        }
    }

    private int getSize() {
        return Value.getValue("key_paint_size");
    }

    private void setPaintSize(int size) {
        sizeText.setText(String.valueOf(size));
        getSeekBar(R.id.paint_size_bar).setProgress(size);
        setBgCircleViewParams(size);
        Value.setPaintSize(size);
        sendBroadcast("type_size", size);
    }

    /**
     * The preview circle's box has side scale*3: size 20 gives 60 by 60, and the bar maximum of
     * 100 gives 300 by 300.
     */
    private void setBgCircleViewParams(int scale) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bgCircleView.getLayoutParams();
        params.width = params.height = scale * 3;
        bgCircleView.setLayoutParams(params);
    }

    private void setBgCircleViewColor(int color) {
        bgCircleView.setBackColor(color);
    }

    private void setSoftnessAlphaColor(int color) {
        softness.setBackgroundColor(color);

    }

    private void setSoftnessAlpha(int alpha) {
        // Maps the 0–100 percent value to a view alpha of 0.0–1.0, so 40 becomes 0.4. The float
        // cast matters because integer division would give 0 for every value below 100.
        softness.setAlpha((float) alpha / 100);
    }

    private int getAlpha() {
        return Value.getValue("key_paint_alpha");
    }

    private void setPaintAlpha(int alpha) {
        alphaText.setText(alpha + "%");
        getSeekBar(R.id.paint_alpha_bar).setProgress(alpha);
        setSoftnessAlpha(alpha);
        Value.setPaintAlpha(alpha);
        sendBroadcast("type_alpha", alpha);
    }

    private int getPaintColor() {
        return Value.getValue("key_paint_color");
    }

    /**
     * The color fills both the circle and the softness swatch, so the swatch shows this color at
     * the current alpha.
     */
    private void setPaintColor(int color) {
        setBgCircleViewColor(color);
        setSoftnessAlphaColor(color);
        Value.setPaintColor(color);
        sendBroadcast("type_color", color);
    }

    /**
     * Receivers tell messages apart by "type" (type_size, type_alpha or type_color) and read the
     * number from "value".
     */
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
        // This pairs with the registration in onCreate.
        instance = null;
        getActivity().unregisterReceiver(receiver);
    }
}
