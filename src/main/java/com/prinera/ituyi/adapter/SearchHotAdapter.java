/*
 * Builds a search screen list from Hot items, letting each item's getType() pick one of the
 * registered providers: hot title, hot entry, more, history title and history entry. Clear and
 * record events from the history providers are passed to one IBaseItemProviderListener.
 */
package com.prinera.ituyi.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.prinera.ituyi.adapter.provider.ProviderHistory;
import com.prinera.ituyi.adapter.provider.ProviderHistoryTitle;
import com.prinera.ituyi.adapter.provider.ProviderHot;
import com.prinera.ituyi.adapter.provider.ProviderHotTitle;
import com.prinera.ituyi.adapter.provider.ProviderMore;
import com.prinera.ituyi.bean.Hot;
import com.prinera.ituyi.observer.IBaseItemProviderListener;

/**
 * 静态热搜列表适配器
 */

public class SearchHotAdapter extends MultipleItemRvAdapter<Hot, BaseViewHolder> {

    private IBaseItemProviderListener listener;

    public SearchHotAdapter() {
        // Starts with no data; items are supplied later through the base adapter.
        super(null);
        // Sets up the provider delegate, which makes registerItemProvider run; the delegate is not
        // ready before this call.
        finishInitialize();
    }

    /**
     * 设置点击历史记录的各种功能
     */
    public void setOnClearHistoryListener(IBaseItemProviderListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getViewType(Hot hot) {
        return hot.getType();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new ProviderHotTitle());
        mProviderDelegate.registerProvider(new ProviderHot());
        mProviderDelegate.registerProvider(new ProviderMore());
        ProviderHistoryTitle title = new ProviderHistoryTitle();
        mProviderDelegate.registerProvider(title);
        // The lambda reads listener when the event fires, so setOnClearHistoryListener may be
        // called after construction.
        title.setIProviderClearListener(() -> {
            if (null != listener) {
                listener.onClear();
            }
        });
        ProviderHistory history = new ProviderHistory();
        mProviderDelegate.registerProvider(history);
        // A tapped history record is forwarded unchanged to onRecords.
        history.setIProviderRecordsListener(record -> {
            if (null != listener) {
                listener.onRecords(record);
            }
        });
    }
}
