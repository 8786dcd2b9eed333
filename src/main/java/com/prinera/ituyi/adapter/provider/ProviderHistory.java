/*
 * Binds a search-history row. Each bind takes the record strings from the Hot item, rebuilds a tag
 * adapter over them inside a TagFlowLayout, and sends tag clicks to an optional
 * IProviderRecordsListener. convert stores the view and the list in fields, and refresh then reads
 * those fields, so convert's assignments must come before refresh.
 */
package com.prinera.ituyi.adapter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.prinera.ituyi.R;
import com.prinera.ituyi.bean.Hot;
import com.prinera.ituyi.observer.IProviderRecordsListener;
import com.prinono.xbase.view.flowlayout.FlowLayout;
import com.prinono.xbase.view.flowlayout.TagAdapter;
import com.prinono.xbase.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class ProviderHistory extends BaseItemProvider<Hot, BaseViewHolder> {

    private TagFlowLayout tagFlowLayout;
    private List<String> recordList = new ArrayList<>();
    private TagAdapter mRecordsAdapter;
    private IProviderRecordsListener listener;

    public void setIProviderRecordsListener(IProviderRecordsListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(BaseViewHolder helper, Hot item, int position) {
        tagFlowLayout = helper.getView(R.id.search_records);

        recordList = item.getRecords();

        refresh();
    }

    private void refresh() {

        // Rebuilt on every bind. Each tag inflates item_historry_record unattached so that
        // TagFlowLayout can add it itself.
        mRecordsAdapter = new TagAdapter<String>(recordList) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) LayoutInflater.from(tagFlowLayout.getContext()).inflate(R.layout.item_historry_record, tagFlowLayout, false);
                tv.setText(o);
                return tv;
            }
        };
        tagFlowLayout.setAdapter(mRecordsAdapter);

        // The position indexes recordList, the list this adapter was built over. With no listener
        // set, a click only sets the limit flag.
        tagFlowLayout.setOnTagClickListener((view, position, parent) -> {
            tagFlowLayout.setLimit(true);
            if (listener != null) {
                listener.onRecords(recordList.get(position));
            }
        });

        // Held in a local so the listener removes itself from the observer it was added to, even
        // if a later bind replaces the field.
        final TagFlowLayout boundLayout = tagFlowLayout;
        tagFlowLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removing first makes the callback run once per refresh. Otherwise every bind
                // would stack another listener that fires on each layout pass.
                boundLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                tagFlowLayout.isOverFlow();
                tagFlowLayout.isLimit();
            }

        });
    }

    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.item_provider_history;
    }
}
