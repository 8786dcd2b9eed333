/*
 * Lists Baidu map search suggestions in a BaseRecycleAdapter, showing each result's city with its
 * district and its keyword. Tapping a row sends the row's last bound position to
 * onItemClickListener.
 */
package com.prinera.ituyi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.prinera.ituyi.R;
import com.prinono.xbase.base.BaseRecycleAdapter;
import com.prinono.xbase.biz.PerfectClickListener;

public class SearchLocationAdapter extends BaseRecycleAdapter<SuggestionResult.SuggestionInfo,SearchLocationAdapter.LocationVH> {

    /**
     * Starts at 0; callers change it through setSelectSearchItemIndex.
     */
    private int selectItemIndex = 0;

    public void setSelectSearchItemIndex(int selectItemIndex) {
        this.selectItemIndex = selectItemIndex;
    }

    public SearchLocationAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onSetUpViewHolder(View itemView) {
        return new LocationVH(itemView);
    }

    @Override
    protected void onBindView(LocationVH holder, SuggestionResult.SuggestionInfo item, int position) {
        // Stored for the click handler, which reports this index.
        holder.position = position;
        // City and district are joined with no separator, and if either is null, Java string
        // concatenation writes the text null.
        holder.name.setText(item.city + item.district);
        // The suggestion keyword is shown as the second line.
        holder.address.setText(item.key);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_item_adapter_location_search_result;
    }

    public class LocationVH extends RecyclerView.ViewHolder{

        private TextView name,address;
        private ImageView image;
        private int position;

        public LocationVH(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_location_search_result_name);
            address = itemView.findViewById(R.id.item_location_search_result_address);
            image = itemView.findViewById(R.id.item_location_search_result_point);
            // The handler reads position when clicked, so it reports the latest bind of this
            // holder.
            itemView.setOnClickListener(new PerfectClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }
}
