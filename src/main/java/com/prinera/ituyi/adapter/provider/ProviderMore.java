/*
 * Provider for a static row under view type 4. convert binds no data, so the item_provider_more
 * layout shows unchanged for any Hot item.
 */
package com.prinera.ituyi.adapter.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.prinera.ituyi.R;
import com.prinera.ituyi.bean.Hot;

public class ProviderMore extends BaseItemProvider<Hot, BaseViewHolder> {

    @Override
    public void convert(BaseViewHolder helper, Hot item, int position) {

    }


    @Override
    public int viewType() {
        return 4;
    }

    @Override
    public int layout() {
        return R.layout.item_provider_more;
    }
}
