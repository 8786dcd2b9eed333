// Stands in for Umeng share's ShareAction (com.umeng.socialize, not served here). There is no share
// service here, so share() shares nothing: on the main looper it calls the callback's onStart, then
// onError with "分享服务未接入" (share service not available), so callers always reach an end.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        final UMShareListener listener = callback;
        final SHARE_MEDIA target = platform;
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(target);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(target, new Throwable("：分享服务未接入"));
                    }
                });
            }
        });
    }
}
