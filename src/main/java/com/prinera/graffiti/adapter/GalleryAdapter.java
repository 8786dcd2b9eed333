/*
 * Grid adapter for doodles that loads each image from its file path through ImageLoader and sizes
 * every cell from the parent's dimensions divided by mSpanCount. The size is computed at holder
 * creation and kept once both values are nonzero.
 */
package com.prinera.graffiti.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prinera.graffiti.R;
import com.prinera.graffiti.bean.Doodle;
import com.prinera.graffiti.doodle.imagepicker.ImageLoader;

import java.lang.ref.SoftReference;
import java.util.List;

public class GalleryAdapter extends BaseRecycleAdapter<Doodle> {
    /**
     * Static, so one value applies to every GalleryAdapter instance.
     */
    public static int mSpanCount = 5;
    private ImageView iv_gallery;

    private int itemViewWidth = 0;
    private int itemViewHeight = 0;

    public GalleryAdapter(List<Doodle> data, int itemLayoutId){
        super(data, itemLayoutId);
    }

    @Override
    public BaseRecycleAdapter.BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Example: a 1000 by 600 parent gives 200 by 120 cells; an unmeasured parent gives zeros
        // and the next creation tries again.
        if (itemViewWidth == 0 || itemViewHeight == 0) {
            int parentWidth = viewGroup.getWidth();
            int parentHeight = viewGroup.getHeight();

            itemViewWidth = parentWidth / mSpanCount;
            itemViewHeight = parentHeight / mSpanCount;
        }
        return super.onCreateViewHolder(viewGroup, i);
    }

    @Override
    public void render(BaseViewHolder viewHolder, Doodle bean, int position) {
        iv_gallery = (ImageView) viewHolder.findViewById(R.id.iv_gallery);
        ImageLoader.getInstance(iv_gallery.getContext()).display(iv_gallery, bean.getBitmapPath());
        setParentParams(viewHolder.itemView, 0);
        // Padding 10 narrows the image by 10 and shortens it by 40, so a 200 by 120 cell holds a
        // 190 by 80 image.
        setParentParams(iv_gallery, 10);
    }

    private void setParentParams(View view, int padding) {
        ViewGroup.LayoutParams parentParams = view.getLayoutParams();

        parentParams.width = itemViewWidth - padding;
        parentParams.height = itemViewHeight - (padding * 4);

        view.setLayoutParams(parentParams);
    }

    public String getItemBitmapPath(int position) {
        return data.get(position).getBitmapPath();
    }

    public SoftReference<Bitmap> getItemBitmap(int position) {
        return data.get(position).getBitmap();
    }
}
