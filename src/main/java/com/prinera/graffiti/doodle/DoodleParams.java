/*
 * Carries the doodle screen's settings between Android components as a Parcelable. writeToParcel
 * writes the public fields, and the Parcel constructor, which CREATOR calls, reads them back. A
 * Parcel holds no names, so both sides must handle the same fields in the same order. A new field
 * has to be added at the same position in both.
 */
package com.prinera.graffiti.doodle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 涂鸦页面的参数
 */
public class DoodleParams implements Parcelable {

    public boolean mIsFullScreen;
    /**
     * 背景图片路径，"Default" 为白色背景
     */
    public String mImagePath;
    /**
     * 保存路径，空时保存到相册（DCIM/Doodle）
     */
    public String mSavePath;
    public boolean mSavePathIsDir;
    /**
     * 画笔大小（背景图像素），<=0 时使用 mPaintPixelSize
     */
    public float mPaintUnitSize;
    public float mPaintPixelSize = -1;
    public int mPaintColor;
    public boolean mSupportScaleItem = true;
    public boolean mIsDrawableOutside;
    public float mMinScale = 0.25f;
    public float mMaxScale = 5f;
    public boolean mOptimizeDrawing = true;
    public float mZoomerScale = 2.5f;

    public DoodleParams() {
    }

    protected DoodleParams(Parcel in) {
        // Booleans travel as ints, 1 for true; any other value reads back as false.
        mIsFullScreen = in.readInt() == 1;
        mImagePath = in.readString();
        mSavePath = in.readString();
        mSavePathIsDir = in.readInt() == 1;
        mPaintUnitSize = in.readFloat();
        mPaintPixelSize = in.readFloat();
        mPaintColor = in.readInt();
        mSupportScaleItem = in.readInt() == 1;
        mIsDrawableOutside = in.readInt() == 1;
        mMinScale = in.readFloat();
        mMaxScale = in.readFloat();
        mOptimizeDrawing = in.readInt() == 1;
        mZoomerScale = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mIsFullScreen ? 1 : 0);
        dest.writeString(mImagePath);
        dest.writeString(mSavePath);
        dest.writeInt(mSavePathIsDir ? 1 : 0);
        dest.writeFloat(mPaintUnitSize);
        dest.writeFloat(mPaintPixelSize);
        dest.writeInt(mPaintColor);
        dest.writeInt(mSupportScaleItem ? 1 : 0);
        dest.writeInt(mIsDrawableOutside ? 1 : 0);
        dest.writeFloat(mMinScale);
        dest.writeFloat(mMaxScale);
        dest.writeInt(mOptimizeDrawing ? 1 : 0);
        dest.writeFloat(mZoomerScale);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * The Parcelable framework reads this static field to rebuild single instances and arrays.
     */
    public static final Creator<DoodleParams> CREATOR = new Creator<DoodleParams>() {
        @Override
        public DoodleParams createFromParcel(Parcel in) {
            return new DoodleParams(in);
        }

        @Override
        public DoodleParams[] newArray(int size) {
            return new DoodleParams[size];
        }
    };
}
