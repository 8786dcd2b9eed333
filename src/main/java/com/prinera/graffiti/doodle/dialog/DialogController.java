/*
 * Builds the doodle screen's dialogs with AlertDialog: a one-line text editor, and a picture grid
 * filled from the device's image store. Both pass their result to listeners instead of returning
 * it. The picture dialog dismisses itself before it forwards a choice or a cancel.
 */
package com.prinera.graffiti.doodle.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.prinera.graffiti.doodle.imagepicker.ImageSelectorView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 涂鸦页面的对话框
 */
public class DialogController {

    /**
     * 输入文字
     *
     * @param text   the text to edit, or null
     * @param enter  gets a view whose tag is the text entered
     * @param cancel may be null
     */
    public static void showInputTextDialog(Activity activity, String text, View.OnClickListener enter,
                                           View.OnClickListener cancel) {
        final EditText editText = new EditText(activity);
        editText.setText(text);
        new AlertDialog.Builder(activity)
                .setView(editText)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The entered text travels on the view's tag, because OnClickListener gives no
                    // other slot for a value.
                    editText.setTag(editText.getText().toString());
                    enter.onClick(editText);
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    if (cancel != null) {
                        cancel.onClick(editText);
                    }
                })
                .show();
    }

    /**
     * 从相册选择一张图片
     */
    public static void showSelectImageDialog(Activity activity, ImageSelectorView.ImageSelectorListener listener) {
        // A one-slot array lets the listener below reach the dialog, which only exists after the
        // listener is built. It is filled before show returns, so before any tap can arrive.
        final AlertDialog[] dialog = new AlertDialog[1];
        ImageSelectorView selectorView = new ImageSelectorView(activity, queryImages(activity),
                new ImageSelectorView.ImageSelectorListener() {
                    @Override
                    public void onEnter(List<String> imageItems) {
                        dialog[0].dismiss();
                        listener.onEnter(imageItems);
                    }

                    @Override
                    public void onCancel() {
                        dialog[0].dismiss();
                        listener.onCancel();
                    }
                });
        // The cancel button closes the dialog by dismissal, which does not fire the cancel
        // listener. So this way out, like back or an outside touch, calls onCancel once.
        dialog[0] = new AlertDialog.Builder(activity)
                .setView(selectorView)
                .setNegativeButton(android.R.string.cancel, (d, which) -> listener.onCancel())
                .setOnCancelListener(d -> listener.onCancel())
                .show();
    }

    /**
     * The album's pictures, newest first.
     */
    private static List<String> queryImages(Activity activity) {
        List<String> paths = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // The query may return null, which leaves the list empty. Rows whose file no longer
            // exists are skipped, so the grid gets only paths to existing files.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) {
                    paths.add(path);
                }
            }
        } catch (RuntimeException e) {
            // no permission to read the album: an empty list
            e.printStackTrace();
        }
        return paths;
    }
}
