// Stands in for ImagePicker's ImagePickerCropParams (com.lwkandroid:imagepicker, not served here):
// the crop ratio and output size asked for. The picker here does not crop, so they are not kept.
package com.lwkandroid.imagepicker.data;

public class ImagePickerCropParams {

    public ImagePickerCropParams(int aspectX, int aspectY, int outputX, int outputY) {
    }
}
