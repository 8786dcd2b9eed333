// Stands in for ImagePicker's ImagePickType (com.lwkandroid:imagepicker, not served here): one
// image, several images, or a photo from the camera only.
package com.lwkandroid.imagepicker.data;

public enum ImagePickType {
    SINGLE,
    MULTI,
    ONLY_CAMERA
}
