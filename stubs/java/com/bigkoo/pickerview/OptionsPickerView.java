// Stands in for Android-PickerView 2.x's OptionsPickerView (com.bigkoo.pickerview, not served here):
// a dialog at the bottom of the window with one wheel, or two linked wheels (the second lists the
// sub-list of the first wheel's item). "确定" calls the listener with the chosen indexes, then
// closes; "取消" closes.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

public class OptionsPickerView<T> {

    private final Context context;
    private List<T> options1Items;
    private List<? extends List<T>> options2Items;
    private boolean linkage;
    private boolean cyclic = true;
    private OnOptionsSelectListener optionsSelectListener;
    private Dialog dialog;
    private NumberPicker wheel1;
    private NumberPicker wheel2;

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, false);
    }

    public void setPicker(List<T> options1Items, List<? extends List<T>> options2Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.linkage = linkage;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.optionsSelectListener = listener;
    }

    public void show() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = barButton("取消");
        TextView submit = barButton("确定");
        bar.addView(cancel);
        bar.addView(new TextView(context), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheel1 = newWheel();
        wheels.addView(wheel1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        fill(wheel1, options1Items);
        wheel2 = null;
        if (options2Items != null) {
            wheel2 = newWheel();
            wheels.addView(wheel2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            fill(wheel2, subList(0));
            if (linkage) {
                wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> fill(wheel2, subList(newVal)));
            }
        }
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The stub shows a plain Dialog with no animation, whereas Android-PickerView 2.x adds its
        // picker to the activity's content view and slides it in from the bottom.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        cancel.setOnClickListener(v -> dismiss());
        submit.setOnClickListener(v -> onSubmit());
        dialog.show();
    }

    private void onSubmit() {
        int option1 = wheel1.getValue();
        int option2 = wheel2 == null ? 0 : wheel2.getValue();
        boolean chosen = options1Items != null && option1 < options1Items.size();
        if (chosen && wheel2 != null) {
            List<T> sub = linkage ? subList(option1) : subList(0);
            chosen = sub != null && option2 < sub.size();
        }
        dismiss();
        if (chosen && optionsSelectListener != null) {
            // The third index is always 0 because the stub offers at most two wheels; the library
            // also has a three-wheel setPicker.
            optionsSelectListener.onOptionsSelect(option1, option2, 0);
        }
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private List<T> subList(int option1) {
        if (options2Items == null || option1 < 0 || option1 >= options2Items.size()) {
            return null;
        }
        return options2Items.get(option1);
    }

    private TextView barButton(String text) {
        TextView button = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(pad * 2, pad, pad * 2, pad);
        button.setTextColor(0xff333333);
        button.setTextSize(16);
        button.setText(text);
        return button;
    }

    private NumberPicker newWheel() {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return wheel;
    }

    /**
     * Shows the items as text; an empty or missing list shows one blank row.
     */
    private void fill(NumberPicker wheel, List<?> items) {
        int count = items == null ? 0 : items.size();
        String[] values = new String[Math.max(1, count)];
        values[0] = "";
        for (int i = 0; i < count; i++) {
            values[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setValue(0);
        wheel.setWrapSelectorWheel(cyclic);
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
