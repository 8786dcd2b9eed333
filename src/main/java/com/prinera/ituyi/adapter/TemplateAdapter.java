/*
 * Lists templates by filling in BaseRecycleAdapter's hooks for the layout id, holder creation and
 * binding. Binding loads the template image and hides the name and star for the template whose
 * name equals a fixed literal. It shows the selected overlay when isSelect is true. Row taps pass
 * the position saved at bind to the base class's onItemClickListener.
 */
package com.prinera.ituyi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinera.ituyi.R;
import com.prinono.base.xnet.bean.Template;
import com.prinono.xbase.base.BaseRecycleAdapter;
import com.prinono.xbase.view.RoundView;

public class TemplateAdapter extends BaseRecycleAdapter<Template, TemplateAdapter.TemplateHolder> {

    public TemplateAdapter(Context context) {
        super(context);
    }

    @Override
    protected RecyclerView.ViewHolder onSetUpViewHolder(View itemView) {
        return new TemplateHolder(itemView);
    }

    @Override
    protected void onBindView(TemplateHolder holder, Template data, int position) {
        holder.position = position;
        // loadImage comes from BaseRecycleAdapter and is given a mipmap resource along with the
        // image URL.
        loadImage(holder.image, data.getImg(), R.mipmap.image_null_template);
        // Both views are set visible or gone on every bind, so a recycled holder never carries
        // over the other template's state.
        if (TextUtils.equals("默认", data.getName())) {
            holder.name.setVisibility(View.GONE);
            holder.star.setVisibility(View.GONE);
        } else {
            holder.name.setVisibility(View.VISIBLE);
            holder.star.setVisibility(View.VISIBLE);
        }
        holder.name.setText(data.getName());
        // The overlay's visibility follows isSelect on every bind, so only items marked selected
        // show it.
        if (data.isSelect()) {
            holder.state.setVisibility(View.VISIBLE);
        } else {
            holder.state.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_item_adapter_template;
    }

    /**
     * 模板
     */
    public class TemplateHolder extends RecyclerView.ViewHolder {

        private int position;
        private RoundView image;
        private TextView name;
        private RelativeLayout state;
        private ImageView star;

        public TemplateHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.template_image);
            name = itemView.findViewById(R.id.template_name);
            state = itemView.findViewById(R.id.template_selected_state);
            star = itemView.findViewById(R.id.template_star);
            // Reads position at tap time, which gives the row last bound. onItemClickListener is a
            // field of BaseRecycleAdapter and may be null.
            itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            });
        }
    }
}
