/*
 * Binds Privacy entries to rows of a BaseListAdapter list, showing each entry's icon, text and a
 * selection mark. A row click reports the row's last bound position to onItemClickListener.
 */
package com.prinera.ituyi.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinera.ituyi.R;
import com.prinera.ituyi.bean.Privacy;
import com.prinono.xbase.base.BaseListAdapter;

public class PrivacyAdapter extends BaseListAdapter<Privacy, PrivacyAdapter.PrivacyHolder> {
    @Override
    public BaseListViewHolder onCreateViewHolder(View itemView) {
        return new PrivacyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PrivacyHolder holder, Privacy single, int position) {
        // The icon is a drawable resource id taken straight from the entry.
        holder.image.setImageResource(single.getImageId());
        holder.text.setText(single.getPrivacy());
        // INVISIBLE rather than GONE keeps the mark's space, so text lines up on every row.
        if (single.isSelected()) {
            holder.state.setVisibility(View.VISIBLE);
        } else {
            holder.state.setVisibility(View.INVISIBLE);
        }
        // Stored for the click lambda in PrivacyHolder, which reads it when the row is tapped.
        holder.position = position;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_window_item_privacy;
    }

    public class PrivacyHolder extends BaseListViewHolder {

        private ImageView image,state;
        private TextView text;

        public PrivacyHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.privacy_window_item_image);
            text = itemView.findViewById(R.id.privacy_window_item_text);
            state = itemView.findViewById(R.id.privacy_window_item_state);
            // The lambda reads position at click time, so it reports the latest bind rather than
            // the one at construction.
            itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            });
        }
    }
}
