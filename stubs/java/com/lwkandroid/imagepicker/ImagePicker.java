// Stands in for ImagePicker's ImagePicker (com.lwkandroid:imagepicker, not served here): the
// options of one pick, then start() opens ImagePickerActivity for a result from the Activity or
// Fragment given. The result Intent holds the picked ImageBeans under "ImageBeans".
package com.lwkandroid.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.lwkandroid.imagepicker.data.ImagePickType;
import com.lwkandroid.imagepicker.data.ImagePickerCropParams;
import com.lwkandroid.imagepicker.utils.GlideImagePickerDisplayer;

public class ImagePicker {

    static final String EXTRA_PICK_TYPE = "pickType";
    static final String EXTRA_MAX_NUM = "maxNum";
    static final String EXTRA_NEED_CAMERA = "needCamera";
    static final String EXTRA_CACHE_PATH = "cachePath";

    /**
     * The displayer of the last started pick; the picker screen loads thumbnails with it.
     */
    static GlideImagePickerDisplayer displayer;

    private ImagePickType pickType = ImagePickType.SINGLE;
    private int maxNum = 9;
    private boolean needCamera;
    private String cachePath;
    private GlideImagePickerDisplayer imageDisplayer;

    public ImagePicker pickType(ImagePickType type) {
        pickType = type;
        return this;
    }

    public ImagePicker maxNum(int num) {
        maxNum = num;
        return this;
    }

    public ImagePicker needCamera(boolean need) {
        needCamera = need;
        return this;
    }

    public ImagePicker cachePath(String path) {
        cachePath = path;
        return this;
    }

    /**
     * Ignored: the picker here returns images uncropped.
     */
    public ImagePicker doCrop(ImagePickerCropParams params) {
        return this;
    }

    public ImagePicker displayer(GlideImagePickerDisplayer displayer) {
        imageDisplayer = displayer;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(intent(activity), requestCode);
    }

    public void start(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(intent(fragment.requireContext()), requestCode);
    }

    private Intent intent(Context context) {
        displayer = imageDisplayer;
        Intent intent = new Intent(context, ImagePickerActivity.class);
        intent.putExtra(EXTRA_PICK_TYPE, pickType.name());
        intent.putExtra(EXTRA_MAX_NUM, maxNum);
        intent.putExtra(EXTRA_NEED_CAMERA, needCamera);
        intent.putExtra(EXTRA_CACHE_PATH, cachePath);
        return intent;
    }
}
