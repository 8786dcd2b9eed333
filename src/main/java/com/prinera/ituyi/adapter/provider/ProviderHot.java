/*
 * Fills one hot-topic row with its position as a serial number, a serial colour from the item, the
 * topic text and its join count, all taken from the Hot item.
 */
package com.prinera.ituyi.adapter.provider;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.prinera.ituyi.R;
import com.prinera.ituyi.bean.Hot;
import com.prinono.xbase.utils.ResourceUtil;

public class ProviderHot extends BaseItemProvider<Hot, BaseViewHolder> {

    @Override
    public void convert(BaseViewHolder helper, Hot item, int position) {
        TextView serial = helper.getView(R.id.item_search_hot_serial);
        TextView title = helper.getView(R.id.item_search_hot_title);
        TextView joinNum = helper.getView(R.id.item_search_hot_join_num);

        // Concatenating with "" produces a String, so setText shows the number instead of treating
        // the int as a resource id; row 5 shows "5".
        serial.setText(position + "");
        serial.setTextColor(ResourceUtil.getColors(item.getColor()));
        title.setText(item.getConversation());
        joinNum.setText(item.getJoinNum());
    }

    @Override
    public int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.item_provider_hot;
    }
}
