// Stands in for ImagePicker's ImageBean (com.lwkandroid:imagepicker, not served here): one picked
// image, returned in the result extras under "ImageBeans". The id is a long here (the project puts
// it in a long).
package com.lwkandroid.imagepicker.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageBean implements Parcelable {

    private final long imageId;
    private final String imagePath;

    public ImageBean(long imageId, String imagePath) {
        this.imageId = imageId;
        this.imagePath = imagePath;
    }

    protected ImageBean(Parcel in) {
        imageId = in.readLong();
        imagePath = in.readString();
    }

    public long getImageId() {
        return imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    @Override
    public String toString() {
        return "ImageBean{imageId=" + imageId + ", imagePath='" + imagePath + "'}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(imageId);
        dest.writeString(imagePath);
    }

    public static final Creator<ImageBean> CREATOR = new Creator<ImageBean>() {
        @Override
        public ImageBean createFromParcel(Parcel in) {
            return new ImageBean(in);
        }

        @Override
        public ImageBean[] newArray(int size) {
            return new ImageBean[size];
        }
    };
}
