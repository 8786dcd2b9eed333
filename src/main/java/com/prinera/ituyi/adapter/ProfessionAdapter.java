/*
 * Binds Profession entries to BaseListAdapter rows: an optional colored label, the profession text
 * and a check mark. A row click passes the row's last bound position to onItemClickListener unless
 * SysUtils.isFastClick rejects it.
 */
package com.prinera.ituyi.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinera.ituyi.R;
import com.prinera.ituyi.bean.Profession;
import com.prinono.xbase.base.BaseListAdapter;
import com.prinono.xbase.utils.SysUtils;

public class ProfessionAdapter extends BaseListAdapter<Profession, ProfessionAdapter.ProfessionViewHolder> {
    @Override
    public BaseListViewHolder onCreateViewHolder(View itemView) {
        return new ProfessionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ProfessionViewHolder holder, Profession single, int position) {
        // Stored first so the click lambda reports this row's index.
        holder.position = position;
        // A label background of -1 means the entry has no label, so text and background are left
        // unset.
        if (single.getLabelBg() == -1) {
            // INVISIBLE keeps the label's space, so profession text stays aligned whether or not a
            // label is shown.
            holder.label.setVisibility(View.INVISIBLE);
        } else {
            holder.label.setVisibility(View.VISIBLE);
            holder.label.setText(single.getLabel());
            // getLabelBg is used as a drawable resource id.
            holder.label.setBackgroundResource(single.getLabelBg());
        }
        holder.profession.setText(single.getProfession());
        // Both branches set visibility so a recycled row does not keep a stale check mark.
        if (single.isChecked()) {
            holder.image.setVisibility(View.VISIBLE);
        } else {
            holder.image.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_adapter_profession;
    }

    public class ProfessionViewHolder extends BaseListViewHolder {

        private TextView label;
        private TextView profession;
        private ImageView image;
        private TextView line;

        public ProfessionViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.layout_item_label);
            profession = itemView.findViewById(R.id.layout_item_profession);
            image = itemView.findViewById(R.id.layout_item_selected_image);
            line = itemView.findViewById(R.id.layout_item_line);
            itemView.setOnClickListener(v -> {
                // Clicks that SysUtils.isFastClick flags are dropped before reaching the listener.
                if (SysUtils.isFastClick()) {
                    return;
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            });
        }
    }
}
