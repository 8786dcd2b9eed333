/*
 * Binds UserInfo rows in a list where each row shows a caption and, on the right, either an image
 * or a text value. A text value that names a known profession also gets a short colored label;
 * getLabelBg finds the background and returns -1 for unknown text, which keeps the label hidden.
 * Flags on each item switch the "next" arrow and pick one of two divider lines. Taps go to the
 * base class's click listener with the row's bound position.
 */
package com.prinera.ituyi.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.prinera.ituyi.R;
import com.prinera.ituyi.bean.UserInfo;
import com.prinono.xbase.base.BaseListAdapter;
import com.prinono.xbase.utils.SysUtils;
import com.prinono.xbase.view.RoundView;

/**
 * Adapter for one setting per row; layout inflation and the click listener live in
 * BaseListAdapter.
 */
public class EditorAdapter extends BaseListAdapter<UserInfo, EditorAdapter.EditorViewHolder> {


    @Override
    public BaseListViewHolder onCreateViewHolder(View itemView) {
        return new EditorViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(EditorViewHolder holder, UserInfo item, int position) {

        // Saved so the row's click handler can report which row was tapped.
        holder.position = position;

        holder.item.setText(item.getItem());

        // Image rows hide both value and label, and load the value string as the image URL.
        if(item.isImage()){

            holder.image.setVisibility(View.VISIBLE);
            holder.value.setVisibility(View.GONE);
            holder.label.setVisibility(View.GONE);
            setImage(holder.image,item.getValue());

        }else{

            // The label shows only if the item asks for one and its value is a known profession;
            // for example "律师/法务" gets the short text "律师" and background bg4.
            if(item.isHaveLabel() && getLabelBg(item.getValue()) != -1){

                holder.label.setText(getLabel(item.getValue()));
                holder.label.setBackgroundResource(getLabelBg(item.getValue()));
                holder.label.setVisibility(View.VISIBLE);
            }else{
                holder.label.setVisibility(View.GONE);
            }

            holder.image.setVisibility(View.GONE);
            holder.value.setVisibility(View.VISIBLE);
            // Every visibility is set on each bind because rows are reused.
            holder.value.setText(item.getValue());

        }

        if(item.isShowNext()){
            holder.next.setVisibility(View.VISIBLE);
        }else{
            holder.next.setVisibility(View.GONE);
        }

        // Line type 0 shows the first divider and 1 the second; any other value leaves both as the
        // reused view had them.
        if(item.getLineType() == 0){

            holder.line1.setVisibility(View.VISIBLE);
            holder.line2.setVisibility(View.GONE);
        }else if(item.getLineType() == 1){

            holder.line1.setVisibility(View.GONE);
            holder.line2.setVisibility(View.VISIBLE);
        }

    }

    //主视图
    @Override
    public int getLayoutId() {
        return R.layout.layout_item_adapter_editor;
    }

    /**
     * Holds the row views; the click handler reads position as set by the last bind.
     */
    public class EditorViewHolder extends BaseListAdapter.BaseListViewHolder {

        private TextView item;
        private RoundView image;
        private TextView label;
        private TextView value;
        private ImageView next;
        private TextView line1;
        private TextView line2;

        public EditorViewHolder(View itemView) {
            super(itemView);

            item = itemView.findViewById(R.id.adapter_editor_item);
            image = itemView.findViewById(R.id.adapter_editor_image);
            label = itemView.findViewById(R.id.adapter_editor_label);
            value = itemView.findViewById(R.id.adapter_editor_value);
            next = itemView.findViewById(R.id.adapter_editor_next);

            line1 = itemView.findViewById(R.id.adapter_editor_line1);
            line2 = itemView.findViewById(R.id.adapter_editor_line2);

            itemView.setOnClickListener(view -> {
                //防止快速点击
                if (SysUtils.isFastClick()) {
                    return;
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            });
        }
    }

    //非常用标签转换
    private String getLabel(String value){
        // Maps a full profession name to a short tag; text with no match gives "其他", but
        // getLabelBg returns -1 for such text, so that tag is never shown.
        if(TextUtils.equals("计算机/互联网/通信",value)){
            return "IT";
        }else if(TextUtils.equals("生产/工业/制造",value)){
            return "制造";
        }else if(TextUtils.equals("医疗/护理/制药",value)){
            return "医疗";
        }else if(TextUtils.equals("金融/银行/投资/保险",value)){
            return "金融";
        }else if(TextUtils.equals("商业/服务业/个体经营",value)){
            return "商业";
        }else if(TextUtils.equals("文化/广告/传媒",value)){
            return "文化";
        }else if(TextUtils.equals("娱乐/艺术/表演",value)){
            return "艺术";
        }else if(TextUtils.equals("律师/法务",value)){
            return "律师";
        }else if(TextUtils.equals("教育/培训",value)){
            return "教育";
        }else if(TextUtils.equals("公务员/行政/事业单位",value)){
            return "行政";
        }else if(TextUtils.equals("教育/培训",value)){
            return "教育";
        }else if(TextUtils.equals("模特",value)){
            return "模特";
        }else if(TextUtils.equals("空姐",value)){
            return "空姐";
        }else if(TextUtils.equals("学生",value)){
            return "学生";
        }else{
            return "其他";
        }
    }

    /**
     * Chooses a background by profession group; the result must stay -1 for unknown text, since
     * onBindViewHolder uses that value to hide the label.
     */
    private int getLabelBg(String value){
        if(TextUtils.equals("计算机/互联网/通信",value)){
            return R.drawable.shape_profession_label_bg1;
        }else if(TextUtils.equals("生产/工业/制造",value)){
            return R.drawable.shape_profession_label_bg1;
        }else if(TextUtils.equals("医疗/护理/制药",value)){
            return R.drawable.shape_profession_label_bg1;
        }else if(TextUtils.equals("金融/银行/投资/保险",value)){
            return R.drawable.shape_profession_label_bg2;
        }else if(TextUtils.equals("商业/服务业/个体经营",value)){
            return R.drawable.shape_profession_label_bg2;
        }else if(TextUtils.equals("文化/广告/传媒",value)){
            return R.drawable.shape_profession_label_bg3;
        }else if(TextUtils.equals("娱乐/艺术/表演",value)){
            return R.drawable.shape_profession_label_bg3;
        }else if(TextUtils.equals("律师/法务",value)){
            return R.drawable.shape_profession_label_bg4;
        }else if(TextUtils.equals("教育/培训",value)){
            return R.drawable.shape_profession_label_bg4;
        }else if(TextUtils.equals("公务员/行政/事业单位",value)){
            return R.drawable.shape_profession_label_bg4;
        }else if(TextUtils.equals("教育/培训",value)){
            return R.drawable.shape_profession_label_bg4;
        }else if(TextUtils.equals("模特",value)){
            return R.drawable.shape_profession_label_bg5;
        }else if(TextUtils.equals("空姐",value)){
            return R.drawable.shape_profession_label_bg5;
        }else if(TextUtils.equals("学生",value)){
            return R.drawable.shape_profession_label_bg6;
        }else{
            return -1;
        }
    }

    /**
     * Glide loads the URL as a bitmap with memory and automatic disk caching, and shows the
     * default picture if the load fails.
     */
    private void setImage(ImageView view, String photoUrl) {

        RequestOptions options = new RequestOptions()
                .skipMemoryCache(false)
                .error(R.mipmap.ituyi)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        Glide.with(view.getContext())
                .asBitmap()
                .load(photoUrl)
                .apply(options)
                .into(view);
    }
}
