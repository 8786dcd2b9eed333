// Stands in for ImagePicker's GlideImagePickerDisplayer (com.lwkandroid:imagepicker, not served
// here): loads the picker's thumbnails with Glide.
package com.lwkandroid.imagepicker.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

public class GlideImagePickerDisplayer {

    public void display(ImageView imageView, String path, int width, int height) {
        Glide.with(imageView.getContext().getApplicationContext())
                .load(new File(path))
                .override(width, height)
                .centerCrop()
                .into(imageView);
    }
}
