/*
 * Lets the user pick a brush shape and size, then sends the choice back by broadcast. The preview
 * starts with the brush stored in Value. The presenter fills the brush container and supplies the
 * list shown in a five-column grid. Tapping a grid item or the presenter's onBrushClick callback
 * updates both the preview and the current brush. The seek bar writes the size to Value as it
 * moves. Confirming broadcasts the brush tagged with the caller's flag, stores it in Value and
 * closes the screen.
 */
package com.prinera.graffiti.activity;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prinera.graffiti.R;
import com.prinera.graffiti.adapter.BrushImageAdapter;
import com.prinera.graffiti.base.BaseActivity;
import com.prinera.graffiti.bean.Brush;
import com.prinera.graffiti.config.Cons;
import com.prinera.graffiti.presenter.PaintPickerPresenter;
import com.prinera.graffiti.presenter.impl.PaintPickerPresenterImpl;
import com.prinera.graffiti.utils.Value;
import com.prinera.graffiti.view.PaintPickerView;
import com.prinono.xbase.mvp.XBasePresenter;

public class PaintPickerActivity extends BaseActivity<PaintPickerPresenter> implements PaintPickerView {

    private ImageView preview;
    private LinearLayout brushContainer;
    private SeekBar seekBar;
    private GridView gridView;
    private TextView cancel;
    private TextView sure;
    private BrushImageAdapter adapter;
    private PaintPickerPresenter pickerPresenter;

    /**
     * Read from the launching intent and echoed back as TOOL_FROM, so the receiver knows which
     * caller opened the picker.
     */
    private String flag;
    /**
     * The brush shown in the preview, which is what confirming sends.
     */
    private Brush brush;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_paint_picker;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // getExtras() returns null when the intent carries no extras, so callers must supply the
        // "flag" extra or this throws.
        flag = intent.getExtras().getString("flag");
    }

    @Override
    protected void initView() {
        super.initView();
        preview = findViewById(R.id.paint_shape_preview);
        brushContainer = findViewById(R.id.paint_shape_container);
        seekBar = findViewById(R.id.paint_shape_seekBar);
        gridView = findViewById(R.id.paint_shape_grid_view);
        cancel = findViewById(R.id.paint_picker_cancel);
        sure = findViewById(R.id.paint_picker_sure);
    }

    @Override
    protected void initialize() {
        super.initialize();
        // Setting the preview first means brush is never null, even if the user confirms without
        // tapping a brush.
        setPreview(Value.getPaintShape());
        // Relies on pickerPresenter having been set through setPresenter before initialize runs.
        pickerPresenter.init(this, brushContainer);
        adapter = new BrushImageAdapter();
        gridView.setNumColumns(5);
        gridView.setAdapter(adapter);
        adapter.updateView(pickerPresenter.getBrushImage());
        // Restores the last stored size to the seek bar.
        seekBar.setProgress(Value.getPaintProgress());
    }

    @Override
    protected void setListener() {
        super.setListener();

        adapter.setOnItemClickListener(position -> {
            Brush item = (Brush) adapter.getItem(position);
            setPreview(item);
        });

        cancel.setOnClickListener(view -> finish());

        sure.setOnClickListener(v -> {
            Intent intent1 = new Intent();
            intent1.setAction(Cons.TOOL_RECEIVER_ACTION);
            intent1.putExtra("TOOL_FROM", flag);
            intent1.putExtra("type", "type_paint");
            intent1.putExtra("brush", brush);
            sendBroadcast(intent1);
            // Stored so the next time the picker opens, its preview starts with this brush.
            Value.setPaintShape(brush);
            finish();
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                // The size is saved on every change, so cancel does not undo a size change.
                Value.setPaintProgress(value);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void setPresenter(XBasePresenter presenter) {
        pickerPresenter = (PaintPickerPresenter) presenter;
    }

    @Override
    public PaintPickerPresenter getPresenter() {
        return new PaintPickerPresenterImpl(this);
    }

    @Override
    public void onBrushClick(Brush brush) {
        setPreview(brush);
    }

    private void setPreview(Brush brush) {
        this.brush = brush;
        // getImage() supplies a drawable resource id.
        preview.setImageResource(brush.getImage());
    }
}
