/*
 * Shows picture paths as a three-column grid of square thumbnails and reports a tap to onEnter as
 * a one-path list. The adapter reuses recycled cells and asks the shared ImageLoader to fill each
 * cell with its path.
 */
package com.prinera.graffiti.doodle.imagepicker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择图片：图片网格，点一张即选中
 */
public class ImageSelectorView extends GridView {

    public interface ImageSelectorListener {

        void onEnter(List<String> imageItems);

        void onCancel();
    }

    public ImageSelectorView(Context context, final List<String> paths, final ImageSelectorListener listener) {
        super(context);
        // The grid works on its own copy, so later changes to the caller's list do not shift
        // positions.
        final List<String> images = new ArrayList<>(paths);
        // Cells are square, a quarter of the screen width on each side, so three columns leave
        // spare width. For example, 1080 px gives 270 px cells.
        final int side = context.getResources().getDisplayMetrics().widthPixels / 4;
        setNumColumns(3);
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = (ImageView) convertView;
                // Only a new cell gets its crop mode and size. A recycled cell keeps both and just
                // receives the new picture below.
                if (imageView == null) {
                    imageView = new ImageView(parent.getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setLayoutParams(new AbsListView.LayoutParams(side, side));
                }
                ImageLoader.getInstance(parent.getContext()).display(imageView, images.get(position));
                return imageView;
            }
        });
        setOnItemClickListener((parent, view, position, id) ->
                listener.onEnter(Collections.singletonList(images.get(position))));
    }
}
