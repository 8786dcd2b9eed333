// Stands in for ImagePicker's ImagePickerCropParams (com.lwkandroid:imagepicker, not served here):
// the crop ratio and output size asked for. The picker here does not crop; the values are held only.
package com.lwkandroid.imagepicker.data;

public class ImagePickerCropParams {

    private final int aspectX;
    private final int aspectY;
    private final int outputX;
    private final int outputY;

    public ImagePickerCropParams(int aspectX, int aspectY, int outputX, int outputY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.outputX = outputX;
        this.outputY = outputY;
    }
}
