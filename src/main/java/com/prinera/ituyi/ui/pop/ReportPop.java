/*
 * Bottom sheet with report, block and cancel rows: report and block each call the matching
 * IReportPopObserver method when one is set and then dismiss, while cancel only dismisses. The
 * block row's label depends on the isBlock flag from the constructor. Views are looked up and
 * listeners attached in onShow rather than onCreate, so this setup repeats on every show.
 */
package com.prinera.ituyi.ui.pop;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prinera.ituyi.R;
import com.prinono.xbase.biz.PerfectClickListener;
import com.lxj.xpopup.core.BottomPopupView;

public class ReportPop extends BottomPopupView {
    private Context context;
    private LinearLayout report;
    private LinearLayout block;
    private TextView blockText,cancel;

    /**
     * True selects the remove-from-blacklist label and false the add label; a click on the row
     * calls onBlock in both cases, leaving the observer to act on the current state.
     */
    private boolean isBlock = false;

    private IReportPopObserver observer;
    public interface IReportPopObserver{
        void onReport();
        void onBlock();
    }

    public void setObserver(IReportPopObserver observer) {
        this.observer = observer;
    }

    public ReportPop(@NonNull Context context) {
        super(context);
        this.context = context;
    }
    public ReportPop(@NonNull Context context,boolean isBlock) {
        super(context);
        this.context = context;
        this.isBlock = isBlock;
    }

    @Override
    protected void onShow() {
        super.onShow();
        initView();
        setListener();
        setData();
    }
    private void initView() {
        report = findViewById(R.id.layout_pop_report);
        block = findViewById(R.id.layout_pop_block);
        blockText = findViewById(R.id.layout_pop_block_text);
        cancel = findViewById(R.id.layout_pop_cancel);
    }
    private void setListener() {
        report.setOnClickListener(listener);
        block.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
    }
    private PerfectClickListener listener = new PerfectClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()){
                case R.id.layout_pop_report:
                    // Without an observer the choice is dropped and the sheet only closes.
                    if(observer != null){
                        observer.onReport();
                    }
                    dismiss();
                    break;
                case R.id.layout_pop_block:
                    if(observer != null){
                        observer.onBlock();
                    }
                    dismiss();
                    break;
                case R.id.layout_pop_cancel:
                    dismiss();
                    break;
            }
        }
    };

    private void setData() {
        if(isBlock){
            blockText.setText("移出黑名单");
        }else{
            blockText.setText("加入黑名单");
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_pop_report_ellipsis;
    }
}
