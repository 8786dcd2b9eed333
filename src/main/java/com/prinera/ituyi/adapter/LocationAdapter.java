/*
 * Backs a ListView of Baidu map points of interest, showing each POI's name and address and
 * marking one row as selected. getView reuses rows through a LocatorViewHolder kept in the view
 * tag, fills the text views, and picks a two-line or single-line name layout depending on whether
 * the address is empty. Only the row whose position equals selectItemIndex shows the selected
 * icon. The list given to the constructor is held as is, and setSelectItemIndex does not refresh
 * the list itself.
 */
package com.prinera.ituyi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.prinera.ituyi.R;

import java.util.List;

/**
 * 位置选择view
 */
public class LocationAdapter extends BaseAdapter {

    private List<PoiInfo> datas;
    private Context context;
    private int selectItemIndex;

    public LocationAdapter(Context context, List<PoiInfo> datas) {
        this.datas = datas;
        this.context = context;
        // Row 1 starts selected, not row 0; a list with fewer than two items shows no mark until
        // setSelectItemIndex is called.
        selectItemIndex = 1;
    }

    @Override
    public int getCount() {
        if (datas == null) {
            return 0;
        }
        return datas.size();
    }

    /**
     * Makes no notifyDataSetChanged call, so the caller must refresh the list for the icon to
     * move.
     */
    public void setSelectItemIndex(int selectItemIndex) {
        this.selectItemIndex = selectItemIndex;
    }

    @Override
    public Object getItem(int position) {
        // Throws if no list was given or position is out of range.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LocatorViewHolder holder;
        // Row views are inflated only when ListView offers none to reuse; otherwise the cached
        // holder from the tag is taken.
        if (convertView == null) {
            holder = new LocatorViewHolder();
            // With a null root the item layout's own root layout parameters are not applied
            // against the ListView.
            convertView = LayoutInflater.from(context).inflate(R.layout.location_item_poi, null, false);
            holder.poiName = (TextView) convertView.findViewById(R.id.tv_poi_name);
            holder.address = (TextView) convertView.findViewById(R.id.tv_poi_address);
            holder.poiNoShow = (TextView) convertView.findViewById(R.id.tv_poi_no_show);
            holder.imageSelected = (ImageView) convertView.findViewById(R.id.img_cur_point);
            convertView.setTag(holder);
        } else {
            holder = (LocatorViewHolder) convertView.getTag();
        }

        // With a null or empty list the row is returned unfilled.
        if (datas == null || datas.size() <= 0) {
            return convertView;
        }
        PoiInfo poi = datas.get(position);
        holder.poiName.setText(poi.name);
        holder.address.setText(poi.address);
        // The single-line view gets the name too, so whichever layout the branch below shows has
        // text.
        holder.poiNoShow.setText(poi.name);

        // without an address only the single-line name view is shown
        if (TextUtils.isEmpty(poi.address)) {
            holder.poiName.setVisibility(View.INVISIBLE);
            holder.address.setVisibility(View.INVISIBLE);
            holder.poiNoShow.setVisibility(View.VISIBLE);
        } else {
            holder.poiName.setVisibility(View.VISIBLE);
            holder.address.setVisibility(View.VISIBLE);
            holder.poiNoShow.setVisibility(View.GONE);
        }

        // The icon is cleared on other rows because recycled views may still carry it from an
        // earlier position.
        if (selectItemIndex == position) {
            holder.imageSelected.setImageResource(R.mipmap.icon_selected);
        } else {
            holder.imageSelected.setImageDrawable(null);
        }

        return convertView;
    }

    private class LocatorViewHolder {
        private TextView poiName;
        private TextView address;
        private TextView poiNoShow;
        private ImageView imageSelected;
    }
}
