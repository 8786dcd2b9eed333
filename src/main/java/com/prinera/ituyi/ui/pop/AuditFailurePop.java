/*
 * Shows a centered popup with a title and a numbered list of strings, closed by a single confirm
 * button. The content is built once in initPopupContent: view lookup, then the click handler, then
 * the title and list, so the later steps can rely on the looked-up views. The nested adapter turns
 * each string into a row prefixed with its one-based position.
 */
package com.prinera.ituyi.ui.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prinera.ituyi.R;
import com.prinono.xbase.base.BaseListAdapter;
import com.prinono.xbase.biz.PerfectClickListener;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.List;

public class AuditFailurePop extends CenterPopupView {

    private Context context;
    private String title;
    /**
     * Reasons to list, one row each; handed to the adapter in setData.
     */
    private List<String> data;
    private TextView mTitle;
    private ListView mListView;
    private TextView mSure;

    private ListAdapter adapter;

    public AuditFailurePop(Context context) {
        super(context);
        this.context = context;
    }

    public AuditFailurePop(Context context, List<String> data) {
        super(context);
        this.context = context;
        this.data = data;
    }

    public AuditFailurePop(Context context, List<String> data, String title) {
        super(context);
        this.context = context;
        this.data = data;
        this.title = title;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initView();
        setListener();
        setData();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_pop_audit_failure;
    }


    private void initView() {
        mTitle = this.findViewById(R.id.pop_audit_failure_title);
        mListView = this.findViewById(R.id.pop_audit_failure_list_view);
        mSure = this.findViewById(R.id.pop_audit_failure_sure);
    }

    private void setListener() {
        mSure.setOnClickListener(new PerfectClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dismiss();
            }
        });
    }

    private void setData() {
        // A null or empty title falls back to the built-in default text.
        if (TextUtils.isEmpty(title)) {
            mTitle.setText("审核未通过");
        } else {
            mTitle.setText(title);
        }

        // A fresh adapter is created each time setData runs and then filled with the current list.
        adapter = new ListAdapter();
        mListView.setAdapter(adapter);
        adapter.updateView(data);
    }

    public class ListAdapter extends BaseListAdapter<String, ListAdapter.ListVH> {
        @Override
        public BaseListViewHolder onCreateViewHolder(View parent) {
            return new ListVH(parent);
        }

        @Override
        public void onBindViewHolder(ListVH holder, String item, int position) {
            // Position is zero-based, so a first item "X" is shown as "1、X".
            holder.dec.setText((position + 1) + "、" + item);
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_item_adapter_list_audit_failure_pop;
        }

        public class ListVH extends BaseListViewHolder {
            private int position;

            private TextView dec;

            public ListVH(View parent) {
                super(parent);
                // The row view passed in is searched directly for its text view, so each holder
                // keeps its own reference.
                dec = parent.findViewById(R.id.layout_item_adapter_list_audit_failure_pop_dec);

            }
        }
    }
}
