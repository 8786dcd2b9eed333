/*
 * Header provider for the hot list with a static layout. convert binds nothing, and view type 2
 * keeps it apart from the other providers.
 */
package com.prinera.ituyi.adapter.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.prinera.ituyi.R;
import com.prinera.ituyi.bean.Hot;

public class ProviderHotTitle extends BaseItemProvider<Hot, BaseViewHolder> {
  @Override
  public void convert(BaseViewHolder helper, Hot item, int position) {

  }

  @Override
  public int viewType() {
    return 2;
  }

  @Override
  public int layout() {
    return R.layout.item_provider_hot_title;
  }
}
