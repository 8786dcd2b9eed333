// Stands in for Umeng share's UMImage (com.umeng.socialize, not served here): an image to share,
// from a resource, a URL or a Bitmap (which may be null). Nothing is shared, so nothing is kept.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, Bitmap bitmap) {
    }
}
