/*
 * Binds Option beans (icon resource, label and label color) into list rows and forwards row taps
 * by position to the base adapter's onItemClickListener. Every row except the last shows a divider
 * line below it.
 */
package com.prinera.ituyi.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinera.ituyi.R;
import com.prinera.ituyi.bean.Option;
import com.prinono.xbase.base.BaseListAdapter;

public class OptionAdapter extends BaseListAdapter<Option, OptionAdapter.OptionHolder> {
    @Override
    public BaseListViewHolder onCreateViewHolder(View itemView) {
        return new OptionHolder(itemView);
    }

    @Override
    public void onBindViewHolder(OptionHolder holder, Option bean, int position) {
        holder.image.setImageResource(bean.getImageRes());
        holder.option.setText(bean.getOption());
        holder.option.setTextColor(bean.getColor());
        // Read later by the click listener that the holder constructor sets up.
        holder.position = position;
        // Only the final row hides its divider. With 4 options, position 3 gets GONE and positions
        // 0 to 2 get VISIBLE. Both branches set the visibility because views are reused.
        if (position == (data.size() - 1)) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_adapter_option;
    }

    public class OptionHolder extends BaseListViewHolder {
        private ImageView image;
        private TextView option;
        private TextView line;

        public OptionHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.option_image);
            option = itemView.findViewById(R.id.option_name);
            line = itemView.findViewById(R.id.option_line);

            itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            });
        }
    }
}
