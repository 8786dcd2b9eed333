/*
 * Bottom popup offering a column of action buttons plus a cancel button, reporting the chosen
 * index to an IBottomBtnObserver. With a non-empty BottomBtn list the buttons are inflated from it
 * and report their list index; otherwise the fixed recovery and delete buttons report 0 and 1.
 * View lookup, list building and listener wiring run in onShow, so they repeat every time the
 * popup is shown.
 */
package com.prinera.ituyi.ui.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinera.ituyi.R;
import com.prinera.ituyi.ui.pop.costom.BottomBtn;
import com.prinono.xbase.biz.PerfectClickListener;
import com.prinono.xbase.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class BottomBtnPop extends BaseBottomPopupView {

    private IBottomBtnObserver observer;
    private TextView mCancel;
    private TextView mRecovery;
    private View line;
    private TextView mDelete;
    private LinearLayout mParent;
    /**
     * Null or empty selects the fixed two-button mode; the one-argument constructor starts with an
     * empty list.
     */
    private List<BottomBtn> data;

    public void setObserver(IBottomBtnObserver observer) {
        this.observer = observer;
    }

    public BottomBtnPop(Context context) {
        super(context);
        this.context = context;
        data = new ArrayList<>();
    }

    public BottomBtnPop(Context context, List<BottomBtn> data) {
        super(context);
        this.context = context;
        this.data = data;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onShow() {
        super.onShow();
        // initView must run before setListener, which attaches handlers to the views it finds.
        initView();
        setData();
        setListener();
    }

    private void initView() {
        mParent = findViewById(R.id.bottom_btn_pop_parent);
        mRecovery = findViewById(R.id.recycle_bin_pop_recovery);
        line = findViewById(R.id.recycle_bin_pop_line);
        mDelete = findViewById(R.id.recycle_bin_pop_delete);
        if (data != null && data.size() > 0) {
            refreshView();
        }
        mCancel = findViewById(R.id.bottom_btn_pop_cancel);
    }

    private void refreshView() {
        // Clearing first keeps repeated onShow calls from stacking duplicate buttons.
        mParent.removeAllViews();
        for (int i = 0, datasize = data.size(); i < datasize; i++) {
            BottomBtn item = data.get(i);
            LinearLayout view = (LinearLayout) LayoutInflater.from(context)
                    .inflate(R.layout.layout_item_costom_bottom_btn, null);
            TextView mName =  view.findViewById(R.id.layout_item_bottom_btn_name);
            View line =  view.findViewById(R.id.layout_item_bottom_btn_line);
            mName.setText(item.getName());
            mName.setTextColor(ResourceUtil.getColors(item.getColor()));
            // The divider is hidden on the last row only; for three items it shows after rows 0
            // and 1 and is hidden after row 2.
            if (i == (datasize -1)) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
            // The index stored as the tag is what the click handler reads back and passes to the
            // observer.
            view.setTag(i);
            view.setOnClickListener(new PerfectClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // Without an observer the tap neither reports nor dismisses the popup.
                    if (observer != null) {
                        observer.onClick((Integer) v.getTag());
                        dismiss();
                    }
                }
            });
            mParent.addView(view);
        }
    }

    private PerfectClickListener listener = new PerfectClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            // Shared by the cancel, recovery and delete buttons; the fixed buttons map to
            // positions 0 and 1 and dismiss even without an observer.
            switch (v.getId()) {
                case R.id.bottom_btn_pop_cancel :
                    dismiss();
                    break;
                case R.id.recycle_bin_pop_recovery :
                    if (observer != null) {
                        observer.onClick(0);
                    }
                    dismiss();
                    break;
                case R.id.recycle_bin_pop_delete :
                    if (observer != null) {
                        observer.onClick(1);
                    }
                    dismiss();
                    break;
            }
        }
    };

    private void setListener() {
        // The fixed buttons are wired only in the fixed mode; the cancel button is wired in both.
        if (data == null || data.size() <= 0) {
            mRecovery.setOnClickListener(listener);
            mDelete.setOnClickListener(listener);
        }
        mCancel.setOnClickListener(listener);
    }

    private void setData() {

    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_pop_bottom_btn;
    }

    public interface IBottomBtnObserver {
        void onClick(int position);
    }
}
