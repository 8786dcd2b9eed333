/*
 * Lets the user pick a color on a palette, preview it, and confirm or cancel. The starting color
 * is the stored "key_paint_color" value, which is passed with the preview and custom-color views
 * to the presenter's init. Palette changes update curColor, the preview and the presenter.
 * Confirming broadcasts curColor under Cons.COLOR_RECEIVER_ACTION, tagged with the caller's flag,
 * and then closes. When the presenter calls refreshCustomColor, a second broadcast without a
 * color, tagged "color_picker", is sent on the same action.
 */
package com.prinera.graffiti.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinera.graffiti.R;
import com.prinera.graffiti.base.BaseActivity;
import com.prinera.graffiti.config.Cons;
import com.prinera.graffiti.presenter.ColorPickerPresenter;
import com.prinera.graffiti.presenter.impl.ColorPickerPresenterImpl;
import com.prinera.graffiti.ui.PaletteView;
import com.prinera.graffiti.utils.Value;
import com.prinera.graffiti.view.ColorPickerView;
import com.prinono.xbase.mvp.XBasePresenter;

public class ColorPickerActivity extends BaseActivity<ColorPickerPresenter> implements ColorPickerView {


    private PaletteView paletteView;
    private LinearLayout parent;
    private LinearLayout previewLayout;
    private TextView preview;
    private LinearLayout customColorLayout;
    private TextView cancel;
    private TextView sure;

    /**
     * Set only through setPresenter; initialize and the listeners assume it is already non-null.
     */
    private ColorPickerPresenter pickerPresenter;
    /**
     * The color that "sure" broadcasts. It is changed by palette moves and by the presenter
     * through refreshColor.
     */
    private int curColor;
    /**
     * Read from the "flag" extra and sent back as TOOL_FROM, so receivers can tell which caller
     * the chosen color is for.
     */
    private String flag;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_color_picker;
    }

    @Override
    protected void initView() {
        super.initView();
        this.parent =  findViewById(R.id.color_picker_parent);
        this.paletteView = findViewById(R.id.color_picker_view);
        this.previewLayout = findViewById(R.id.color_picker_preview_layout);
        this.preview = findViewById(R.id.color_picker_preview);
        this.customColorLayout = findViewById(R.id.color_picker_custom_color_layout);
        this.cancel = findViewById(R.id.color_picker_cancel);
        this.sure = findViewById(R.id.color_picker_sure);
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        Bundle bundle = intent.getExtras();
        // getExtras must be non-null here, otherwise this line throws.
        flag = bundle.getString("flag");
    }

    @Override
    protected void initialize() {
        super.initialize();
        curColor = Value.getValue("key_paint_color");
        pickerPresenter.init(parent, previewLayout, preview, customColorLayout, curColor);
        // The preview starts out showing the stored color before any palette change.
        preview.setBackgroundColor(curColor);
    }

    @Override
    protected void setListener() {
        super.setListener();
        //拾色器板 监听
        paletteView.setColorChangedListener(new PaletteView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                curColor = color;
                preview.setBackgroundColor(color);
                pickerPresenter.changeColor(color);
            }
        });
        //取消
        cancel.setOnClickListener(v -> finish());
        //确定
        sure.setOnClickListener(v -> {
            // Sends curColor as it stands at click time. Example: the palette picks one color,
            // then the presenter calls refreshColor with another; the second color is the one
            // broadcast.
            sendBroadcast(curColor);
            finish();
        });
        //预览颜色
        preview.setOnClickListener(v -> pickerPresenter.onPreviewClick());
    }

    /**
     * 广播按钮颜色改变了
     */
    private void sendBroadcast(int color) {
        Intent intent = new Intent();
        intent.setAction(Cons.COLOR_RECEIVER_ACTION);
        intent.putExtra("TOOL_FROM", flag);
        intent.putExtra("color",color);
        sendBroadcast(intent);
    }

    /**
     * 广播自定义颜色刷新
     */
    private void sendBroadcast() {
        // Carries no color extra; receivers separate it from a pick by the "color_picker"
        // TOOL_FROM value.
        Intent intent = new Intent();
        intent.setAction(Cons.COLOR_RECEIVER_ACTION);
        intent.putExtra("TOOL_FROM", "color_picker");
        sendBroadcast(intent);
    }

    @Override
    public void refreshCustomColor() {
        sendBroadcast();
    }

    @Override
    public void setPresenter(XBasePresenter presenter) {
        // The presenter passed in must be a ColorPickerPresenter, or the cast throws
        // ClassCastException.
        pickerPresenter = (ColorPickerPresenter) presenter;
    }

    @Override
    public ColorPickerPresenter getPresenter() {
        // Builds a new ColorPickerPresenterImpl on each call instead of returning the
        // pickerPresenter field.
        return new ColorPickerPresenterImpl(this);
    }

    /**
     * 回填选择颜色
     * @param curColor
     */
    @Override
    public void refreshColor(int curColor) {
        // Changes only curColor and leaves the preview background as it is.
        this.curColor = curColor;
    }
}
