/*
 * Previews a cover image in a pinch-zoom view and lets the user close the screen or pick one
 * replacement image from the album. initView binds the views before setListener attaches the click
 * listener and before initialize loads the image. The picked image is shown at once, then uploaded
 * through OssService. On success the string returned by the upload is broadcast as a "cover" value
 * and the screen finishes.
 */
package com.prinera.ituyi.activity.opus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.prinera.ituyi.R;
import com.prinera.ituyi.observer.IOssUploadListener;
import com.prinera.ituyi.oss.OssService;
import com.prinono.base.base.BaseActivity;
import com.prinono.xbase.biz.PerfectClickListener;
import com.prinono.xbase.view.PinchImageView;
import com.lwkandroid.imagepicker.data.ImageBean;
import com.lwkandroid.imagepicker.data.ImagePickType;

import java.util.List;

public class OpusListCoverPreviewActivity extends BaseActivity {

    private PinchImageView imageView;
    private TextView cancel;
    private TextView revise;
    private String image;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        Bundle extras = intent.getExtras();
        // The image reference to preview; initialize passes it to loadImage with a fallback
        // drawable.
        image = extras.getString("image");
    }

    @Override
    protected void initView() {
        super.initView();
        imageView = findViewById(R.id.cover_preview_image);
        cancel = findViewById(R.id.cover_preview_cancel);
        revise = findViewById(R.id.cover_preview_revise);
    }

    @Override
    protected void setListener() {
        super.setListener();
        cancel.setOnClickListener(listener);
        revise.setOnClickListener(listener);
    }

    @Override
    protected void initialize() {
        super.initialize();
        loadImage(imageView, image, R.mipmap.image_opus_header_bg);
    }

    private final PerfectClickListener listener = new PerfectClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.cover_preview_cancel:
                    finish();
                    break;
                case R.id.cover_preview_revise:
                    // Starts a single-image album pick; the chosen image comes back through
                    // onActivityResult.
                    gotoAlbum(ImagePickType.SINGLE, 6, 5);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 103: result of the album picker started by gotoAlbum
        if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle b = data.getExtras();
                List<ImageBean> imageList = b.getParcelableArrayList("ImageBeans");
                Log.i("ImagePickerDemo", "选择的图片：" + imageList.toString());
                String result = "";
                // Keeps only the last path in the list, so with two beans the second one wins; an
                // empty list leaves result as "".
                for (ImageBean bean : imageList) {
                    result = bean.getImagePath();
                }
                // Shows the local pick right away, so the preview changes before the upload has
                // finished.
                loadImage(imageView, result, R.mipmap.image_opus_header_bg);
                showLoading();
                // The screen closes only in onSuccess; a failure hides the loading and says so.
                OssService.getInstance().upload(mActivity, getOpusImageCover(), result, "painting-showReel/", new IOssUploadListener() {
                    @Override
                    public void onSuccess(String s) {
                        Log.e("作品集封面上传成功", s);
                        hideLoading();
                        // Hands the upload's returned string on to onResult, which broadcasts it
                        // and closes the screen.
                        onResult(s);
                    }

                    @Override
                    public void onFailure() {
                        hideLoading();
                        showToastTips("封面上传失败");
                    }
                });

            }
        }
    }

    /**
     * Sends the show-reel refresh action with type "cover" and the uploaded value for any receiver
     * bound to that action, then finishes this screen.
     */
    private void onResult(String result) {
        Intent intent = new Intent();
        intent.putExtra("type", "cover");
        intent.putExtra("value", result);
        intent.setAction("com.prinera.ituyi.notice.show.reel.refresh.receiver");
        sendBroadcast(intent);
        finish();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_opus_cover_preview;
    }
}
