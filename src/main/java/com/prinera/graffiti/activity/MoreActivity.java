/*
 * Menu screen of actions on the current drawing. Each row either routes to another screen by
 * ARouter path or sends a broadcast that a receiver elsewhere acts on. Shares use
 * SHARE_RECEIVER_ACTION, while saves and clearing use TOOL_RECEIVER_ACTION, with a TOOL_FROM extra
 * saying which kind they are. Saving and browsing first pass a storage permission check.
 * saveDoodle stores the pending action in fields so onRequestPermissionsResult can resume it once
 * the user grants the permission.
 */
package com.prinera.graffiti.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.prinera.graffiti.R;
import com.prinera.graffiti.base.BaseActivity;
import com.prinera.graffiti.config.Cons;
import com.prinera.graffiti.presenter.MorePresenter;
import com.prinera.graffiti.presenter.impl.MorePresenterImpl;
import com.prinera.graffiti.utils.DialogUtils;
import com.prinera.graffiti.view.MoreView;
import com.prinono.arouter.ARouter;
import com.prinono.xbase.mvp.XBasePresenter;

public class MoreActivity extends BaseActivity<MorePresenter> implements MoreView {

    private MorePresenter presenter;
    private View tv_back;
    private View ll_moments;
    private View ll_wechat;
    private View ll_new_paint;
    private View ll_save2album;
    private View ll_save2gallery;
    private View ll_browse_gallery;
    private View ll_help;
    private View ll_about;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_more;
    }

    @Override
    protected void initView() {
        super.initView();
        tv_back = findViewById(R.id.tv_back);
        ll_moments = findViewById(R.id.ll_moments);
        ll_wechat = findViewById(R.id.ll_wechat);
        ll_new_paint = findViewById(R.id.ll_new_paint);
        ll_save2album = findViewById(R.id.ll_save2album);
        ll_save2gallery = findViewById(R.id.ll_save2gallery);
        ll_browse_gallery = findViewById(R.id.ll_browse_gallery);
        ll_help = findViewById(R.id.ll_help);
        ll_about = findViewById(R.id.ll_about);
    }

    @Override
    protected void setListener() {
        tv_back.setOnClickListener(view -> goBack());
        ll_moments.setOnClickListener(view -> showMoments());
        ll_wechat.setOnClickListener(view -> showWechat());
        // Starting a new painting and saving to the gallery both wait for the dialog's confirm
        // button. The tag passed here chooses which of the two runs.
        ll_new_paint.setOnClickListener(view -> showDelDialog("确定要删除当前的绘画？", "删除", "newPaint"));
        ll_save2album.setOnClickListener(view -> save2album());
        ll_save2gallery.setOnClickListener(view -> showDelDialog("绘画已成功保存至绘画集！", "确定", "save2gallery"));
        ll_browse_gallery.setOnClickListener(view -> browseGallery());
        ll_help.setOnClickListener(view -> ARouter.getInstance().jumpActivity("graffiti/help", null));
        ll_about.setOnClickListener(view -> ARouter.getInstance().jumpActivity("graffiti/about", null));
    }

    /**
     * The presenter handed in must be a MorePresenter, or the cast throws ClassCastException.
     */
    @Override
    public void setPresenter(XBasePresenter presenter) {
        this.presenter = (MorePresenter) presenter;
    }

    @Override
    public MorePresenter getPresenter() {
        // Each call builds a new MorePresenterImpl bound to this view.
        return new MorePresenterImpl(this);
    }

    public void goBack() {
        finish();
    }

    /*删除对话框*/
    private void showDelDialog(String msg, String tips, String tag) {
        // The click listener runs newPaint or save2gallery depending on the tag. Any other tag
        // makes the button do nothing.
        DialogUtils.showAlert(ctx, null, msg, tips, (dialog, which) -> {
            if (tag == "newPaint") {
                newPaint();
            }
            if (tag == "save2gallery") {
                save2gallery();
            }
        }, null, null);
    }

    private void showMoments() {
        // Both share rows send the same path, Cons.picPath + "temp", and differ only in the type
        // extra.
        sendShareBroadcast(Cons.picPath + "temp", "friendCircle");
    }

    private void showWechat() {
        sendShareBroadcast(Cons.picPath + "temp", "weChat");
    }

    public void newPaint() {
        // The screen is closed, then an eraser broadcast with value -1 goes out, then the main
        // drawing screen is opened.
        finish();
        sendBroadcast("type_eraser", -1);
        ARouter.getInstance().jumpActivity("graffiti/doodleMain", null);
    }

    public void save2album() {
        saveDoodle("album", "");
    }

    public void save2gallery() {
        // The file name is the current time in milliseconds followed by "doo", so saves made in
        // different milliseconds get different names.
        saveDoodle("gallery", System.currentTimeMillis() + "doo");
    }

    public void browseGallery() {
        saveDoodle("browse", "");
    }

    /**
     * Remembers the pending action across the asynchronous permission request.
     */
    private String mType, mSaveFileName;

    private void saveDoodle(String type, String saveFileName) {
        mType = type;
        mSaveFileName = saveFileName;
        // Without the grant, the request is made with code 101 and the method returns. The action
        // then resumes in onRequestPermissionsResult.
        if ((ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
        } else {
            // "browse" only opens the gallery screen. "album" and "gallery" are sent as save
            // broadcasts.
            if (mType.equals("browse"))
                ARouter.getInstance().jumpActivity("graffiti/gallery", null);
            else
                sendBroadcast(mType, mSaveFileName);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 101:
                // Counts as granted only with exactly one result that is PERMISSION_GRANTED. A
                // denial or an empty result from a cancelled request leaves the action undone.
                boolean result = grantResults.length == 1 &&
                        grantResults[grantResults.length - 1] == PackageManager.PERMISSION_GRANTED;
                if (result) {
                    if (mType.equals("browse"))
                        ARouter.getInstance().jumpActivity("graffiti/gallery", null);
                    else
                        sendBroadcast(mType, mSaveFileName);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * This overload takes an int value and marks TOOL_FROM as "eraser". The String overload below
     * marks it as "save", so the receiver can tell the two apart.
     */
    private void sendBroadcast(String type, int value) {
        Intent intent1 = new Intent();
        intent1.setAction(Cons.TOOL_RECEIVER_ACTION);
        intent1.putExtra("TOOL_FROM", "eraser");
        intent1.putExtra("type", type);
        intent1.putExtra("value", value);
        mActivity.sendBroadcast(intent1);
    }

    private void sendBroadcast(String type, String saveFileName) {
        Intent intent1 = new Intent();
        intent1.setAction(Cons.TOOL_RECEIVER_ACTION);
        intent1.putExtra("TOOL_FROM", "save");
        intent1.putExtra("type", type);
        intent1.putExtra("saveFileName", saveFileName);
        mActivity.sendBroadcast(intent1);
    }

    /**
     * The path travels in the "value" extra and the share target in "type".
     */
    private void sendShareBroadcast(String shareUrl, String type) {
        Intent intent1 = new Intent();
        intent1.setAction(Cons.SHARE_RECEIVER_ACTION);
        intent1.putExtra("type", type);
        intent1.putExtra("value", shareUrl);
        mActivity.sendBroadcast(intent1);
    }
}
