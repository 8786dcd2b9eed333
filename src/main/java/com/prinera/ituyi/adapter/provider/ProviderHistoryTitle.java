/*
 * Binds the history header row, whose delete icon asks an optional IProviderClearListener to clear
 * the records. The listener field is read when the click happens, so a listener set after binding
 * still takes effect.
 */
package com.prinera.ituyi.adapter.provider;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.prinera.ituyi.R;
import com.prinera.ituyi.bean.Hot;
import com.prinera.ituyi.observer.IProviderClearListener;
import com.prinono.xbase.biz.PerfectClickListener;

public class ProviderHistoryTitle extends BaseItemProvider<Hot, BaseViewHolder> {
    private ImageView delete;
    private IProviderClearListener listener;

    public void setIProviderClearListener(IProviderClearListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(BaseViewHolder helper, Hot item, int position) {
        delete = helper.getView(R.id.provider_history_delete);
        // A new click listener replaces any earlier one on each bind. With no listener set, a
        // click does nothing.
        delete.setOnClickListener(new PerfectClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.onClear();
                }
            }
        });
    }


    @Override
    public int viewType() {
        // Key 3 lets the multi-item adapter send history-title rows to this provider.
        return 3;
    }

    @Override
    public int layout() {
        return R.layout.item_provider_history_title;
    }
}
