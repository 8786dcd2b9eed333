/*
 * Fills the cells of a nine-image grid layout from a list of image URLs and passes cell taps to a
 * listener. Images are loaded with Glide into rounded views, using memory caching, automatic disk
 * caching and an app icon when a load fails. The owning row's index is stored with setItemPosition
 * and sent with each tap, so one listener can serve many grids in a list.
 */
package com.prinera.ituyi.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.prinera.ituyi.R;
import com.prinera.ituyi.observer.OnItemPictureClickListener;
import com.prinono.xbase.view.NineGridLayout;
import com.prinono.xbase.view.RoundView;

import java.util.List;

public class NineGridView extends NineGridLayout {

    private Context ctx;
    private int itemPosition;
    private OnItemPictureClickListener listener;

    public NineGridView(Context context) {
        super(context);
        this.ctx = context;
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ctx = context;
    }

    @Override
    protected void displayImage(int position, RoundView imageView, String url) {
        // ctx is set by both constructors. Nothing is loaded without it.
        if (ctx == null) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(false)
                .error(R.mipmap.ituyi)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        // Loads as a bitmap with the view's own context, so the request belongs to the view's
        // lifecycle rather than to ctx.
        Glide.with(imageView.getContext()).asBitmap().load(url).apply(options).into(imageView);
    }

    @Override
    protected void onClickImage(int position, String url, List<String> urlList, ImageView imgView) {
        if (listener != null) {
            // Sends the stored row index with the cell index, the tapped URL, the full URL list
            // and the tapped view.
            listener.onItemPictureClick(itemPosition, position, url, urlList, imgView);
        }
    }

    /**
     * Index of the owning row in its list, passed back as the first argument of every click.
     */
    public NineGridView setItemPosition(int position) {
        this.itemPosition = position;
        return this;
    }

    public NineGridView setListener(OnItemPictureClickListener listener) {
        this.listener = listener;
        return this;
    }

    public NineGridView setSpacingOverride(float spacing) {
        this.setSpacing(spacing);
        return this;
    }

    public NineGridView setData(List<String> data) {
        this.setUrlList(data);
        return this;
    }

}
