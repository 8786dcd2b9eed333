/*
 * Lets the user set the eraser size with a seek bar (max 100) or with decrease and increase
 * buttons. Every change goes through setSizeText, which updates the number, the seek bar, a
 * preview circle three times the size, the value stored in Value and a tool broadcast, so all of
 * these stay in step. A separate remove button broadcasts the eraser type with value -1 instead of
 * a size. getInstance lazily creates one shared instance, and onDestroy clears it.
 */
package com.prinera.graffiti.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinera.graffiti.R;
import com.prinera.graffiti.base.BaseFragment;
import com.prinera.graffiti.config.Cons;
import com.prinera.graffiti.utils.Value;
import com.prinono.xbase.view.BGCircleView;

public class EraserFragment extends BaseFragment {

    private static EraserFragment instance;

    public static EraserFragment getInstance() {
        if (instance == null) {
            instance = new EraserFragment();
        }
        return instance;
    }

    private TextView eraser_size;
    private ImageView reduce;
    private ImageView plus;
    private BGCircleView bgCircleView;
    private ImageView remove;

    /**
     * Current eraser size; the buttons step from it and setSizeText reflects it.
     */
    private int size;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_eraser;
    }

    @Override
    public void initView(View view) {
        eraser_size = view.findViewById(R.id.eraser_size);
        reduce = view.findViewById(R.id.eraser_reduce);
        plus = view.findViewById(R.id.eraser_increase);
        bgCircleView = view.findViewById(R.id.eraser_circle_view);
        remove = view.findViewById(R.id.remove);

        // The bar must be added before initSeekBar wires up the registered bars; it starts at the
        // stored size with a maximum of 100.
        addSeekBar(R.id.eraser_seek_bar, 100, getSize());
        initSeekBar(view, getSeekBars());
    }

    @Override
    public void initialize() {
        // Loads the stored size and pushes it through setSizeText, which also broadcasts it once
        // when the fragment starts.
        size = getSize();
        //设置橡皮擦大小显示
        setSizeText(size);
        bgCircleView.setBackColor(Color.parseColor("#BAC0C3"));
    }

    @Override
    public void onSeekBarChanged(int id, int value) {
        super.onSeekBarChanged(id, value);

        if (id == R.id.eraser_seek_bar) {

            // Keeps the field in step with the bar, so the next button step starts from the
            // dragged value.
            size = value;
            setSizeText(value);
        }
    }

    private int getSize() {
        return Value.getValue("key_eraser_size");
    }

    private void setSizeText(int size) {
        eraser_size.setText(String.valueOf(size));
        getSeekBar(R.id.eraser_seek_bar).setProgress(size);
        setBgCircleViewParams(size);
        // Storing the size in Value and broadcasting it happen on every change, including changes
        // from the seek bar.
        Value.setEraserSize(size);

        sendBroadcast("type_eraser", size);
    }

    private void setBgCircleViewParams(int size) {

        RelativeLayout.LayoutParams bgCircleParams = (RelativeLayout.LayoutParams) bgCircleView.getLayoutParams();
        // The preview is a square three times the size, e.g. size 20 gives a 60 x 60 px circle.
        bgCircleParams.height = size * 3;
        bgCircleParams.width = size * 3;
        bgCircleView.setLayoutParams(bgCircleParams);
    }

    @Override
    public void setListener() {
        // The helper's result is assigned to size before it is displayed, so the field and the
        // views do not diverge; increase passes the seek bar maximum.
        reduce.setOnClickListener(view -> setSizeText(size = reduce(size, 1)));
        plus.setOnClickListener(view -> setSizeText(size = plus(size, getBarMax(R.id.eraser_seek_bar))));
        // -1 is sent in place of a size to mark the remove action for the receiver.
        remove.setOnClickListener(view -> sendBroadcast("type_eraser", -1));
    }

    private void sendBroadcast(String type, int size) {
        Intent intent = new Intent();
        intent.setAction(Cons.TOOL_RECEIVER_ACTION);
        intent.putExtra("TOOL_FROM", flag);
        intent.putExtra("type", type);
        intent.putExtra("value", size);
        mActivity.sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }
}
