package com.prinera.ituyi.observer;

import android.widget.ImageView;

import java.util.List;

/**
 * 九宫格图片的点击
 */
public interface OnItemPictureClickListener {

    /**
     * @param itemPosition 列表中的位置
     * @param position     图片的位置
     */
    void onItemPictureClick(int itemPosition, int position, String url, List<String> urlList, ImageView imageView);
}
