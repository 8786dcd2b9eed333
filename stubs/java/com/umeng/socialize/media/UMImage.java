// Stands in for Umeng share's UMImage (com.umeng.socialize, not served here): an image to share,
// from a resource, a URL or a Bitmap (which may be null). It is only held; nothing is shared.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    private int resId;
    private String url;
    private Bitmap bitmap;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
