/*
 * Lists saved drawings from Cons.dooPath in a grid, ordered by the number at the start of each
 * file name. Tapping one opens a full-size viewer. In the viewer the user can step left or right,
 * delete the drawing, or reopen it for editing through the router. Deleting removes the entry at
 * once and deletes its three files in the background. curPosition and doodleList are shared by the
 * grid clicks, the viewer and deletion, and while the viewer is open tv_gallery shows
 * "position/total". Back, from the label or the key, closes the viewer first and the activity
 * second.
 */
package com.prinera.graffiti.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinera.graffiti.R;
import com.prinera.graffiti.adapter.GalleryAdapter;
import com.prinera.graffiti.base.BaseActivity;
import com.prinera.graffiti.bean.Doodle;
import com.prinera.graffiti.config.Cons;
import com.prinera.graffiti.doodle.imagepicker.ImageLoader;
import com.prinera.graffiti.utils.DialogUtils;
import com.prinono.arouter.ARouter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图库
 */
public class GalleryActivity extends BaseActivity {

    private TextView tv_back;
    private TextView tv_gallery;
    private RecyclerView gridView;
    private TextView tv_gallery_sum;
    private View fl_display;
    private ImageView display_image;

    /**
     * Built by getBitmapPath and handed to the adapter. deleteDoodle removes from this list and
     * then calls notifyDataSetChanged.
     */
    private ArrayList<Doodle> doodleList;
    /**
     * Index of the drawing in the viewer. showPre and showNext keep it between 0 and size - 1.
     */
    private int curPosition;
    private GalleryAdapter mAdapter;
    private ImageView iv_left;
    private ImageView iv_edit;
    private ImageView iv_right;
    private ImageView iv_delete;
    private ImageView iv_share;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_gallery;
    }

    @Override
    protected void initView() {
        tv_back = findViewById(R.id.tv_back);
        tv_gallery = findViewById(R.id.tv_gallery);
        gridView  = findViewById(R.id.gv_gallery);
        tv_gallery_sum  = findViewById(R.id.tv_gallery_sum);
        fl_display = findViewById(R.id.fl_display);
        display_image = findViewById(R.id.display_image);
        iv_share = findViewById(R.id.iv_share);
        iv_left = findViewById(R.id.iv_left);
        iv_edit = findViewById(R.id.iv_edit);
        iv_right = findViewById(R.id.iv_right);
        iv_delete = findViewById(R.id.iv_delete);
    }

    @Override
    protected void initialize() {
        gridView.setLayoutManager(new GridLayoutManager(this, GalleryAdapter.mSpanCount,GridLayoutManager.VERTICAL,false));
        mAdapter = new GalleryAdapter(getBitmapPath(),R.layout.item_gallery);
        gridView.setAdapter(mAdapter);
        // Relies on getBitmapPath, called on the line above, having already created doodleList.
        tv_gallery_sum.setText(doodleList.size() + "幅绘画");
    }

    /**
     * 读取涂鸦文件并按时间排序
     */
    private List<Doodle> getBitmapPath() {
        doodleList = new ArrayList<>();
        File file = new File(Cons.dooPath);
        File[] files = file.listFiles();
        // listFiles returns null if the folder is missing or unreadable. In that case null is
        // returned and doodleList stays empty.
        if (files == null){
            return null;
        }
        files = sortFiles(files);
        for (int i = 0; i < files.length; i++){
            File temp = files[i];
            // Only regular files become entries; subfolders are skipped.
            if(temp.isFile()){
                Log.e("getBitmapPath", temp.getName());
                doodleList.add(new Doodle(temp.getName()));
            }

        }
        return doodleList;
    }

    /**
     * 按文件名中"do"之前的数字升序排序（选择排序）
     */
    private File[] sortFiles(File[] files) {
        // This is a selection sort. Each pass finds the smallest numeric prefix among the
        // remaining files and swaps it into slot i. Example: prefixes 30, 5 and 12 sort as 5, 12,
        // 30, which a string comparison would not give. Every name must start with digits directly
        // followed by "do", or indexOf/substring/parseLong throws.
        for (int i = 0; i < files.length - 1; i++) {
            String temp = files[i].getName();
            int index = i;
            for (int j = i + 1; j < files.length; j++) {
                if (Long.parseLong(temp.substring(0, temp.indexOf("do"))) > Long.parseLong(files[j].getName().substring(0, files[j].getName().indexOf("do")))) {
                    temp = files[j].getName();
                    index = j;
                }
            }
            File tem = files[i];
            files[i] = files[index];
            files[index] = tem;
        }
        return files;
    }

    @Override
    protected void setListener() {
        super.setListener();
        tv_back.setOnClickListener(v -> {
            goBack();
        });
        mAdapter.setOnItemClickedListener((view, position) -> {
            curPosition = position;
            // Loads the tapped drawing into the viewer before making the viewer visible.
            ImageLoader.getInstance(display_image.getContext()).display(display_image, mAdapter.getItemBitmapPath(curPosition));
            displayImage(true);
        });
        iv_share.setOnClickListener(v -> {
        });
        iv_left.setOnClickListener(v -> {
            showPre();
        });
        iv_edit.setOnClickListener(v -> {
            // The third argument is the tag showDelDialog uses to choose what the positive button
            // does.
            showDelDialog("确定要替换正在进行的绘画吗？", "编辑","editDoodle");
        });
        iv_right.setOnClickListener(v -> {
            showNext();
        });
        iv_delete.setOnClickListener(v -> {
            showDelDialog("确定要删除该绘画吗？", "删除","deleteDoodle");
        });
    }

    /**
     * 提示对话框
     * @param msg
     * @param sureMsg
     * @param from
     */
    private void showDelDialog(String msg, String sureMsg,String from) {
         DialogUtils.showAlert(ctx, null, msg, sureMsg, (dialog, which) -> {
            if (from == "editDoodle"){
                editDoodle();
            }
            if (from == "deleteDoodle"){
                deleteDoodle();
            }
        }, null, null);
    }

    /**
     * 删除涂鸦
     */
    private void deleteDoodle() {
        // The doodle is kept before it is removed, so the background task still knows which files
        // to delete.
        final Doodle curDoodle = doodleList.get(curPosition);
        doodleList.remove(curPosition);
        mAdapter.notifyDataSetChanged();
        // After removal, the next drawing moves into curPosition. Example: with 5 items, deleting
        // index 2 leaves 4, and the former index 3 shows as "3/4". Deleting the last item falls
        // back to showPre. Deleting the only item makes showPre fail at 0, so the viewer closes.
        if (curPosition < doodleList.size()) {
            ImageLoader.getInstance(display_image.getContext()).display(display_image, mAdapter.getItemBitmapPath(curPosition));
            tv_gallery.setText(curPosition + 1 + "/" + doodleList.size());
        } else {
            boolean suc = showPre();
            if (!suc) {
                displayImage(false);
            }
        }
        tv_gallery_sum.setText(doodleList.size() + "幅绘画");

        //异步删除图片
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                // Runs off the UI thread, and the deleteFile results are ignored. The bitmap,
                // doodle and background files are each deleted only if they exist.
                deleteFile(curDoodle.getBitmapPath());
                deleteFile(curDoodle.getDooFilePath());
                deleteFile(curDoodle.getBgFilePath());
                return null;
            }

        }.execute();
    }

    /**
     * 删除单个文件
     * @param filePath 被删除文件的文件名
     * @return 文件存在并已调用删除返回true，否则返回false
     */
    @Override
    public boolean deleteFile(String filePath) {
        // Takes a full path, unlike the Context method it overrides, which takes a name.
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            file.delete();
            return true;
        }
        return false;
    }

    /**
     * 上一张
     */
    private boolean showPre() {
        //判断是否为第一张，如果是则无法点击上一张
        if (curPosition > 0) {
            // Returns false at index 0, which tells deleteDoodle to close the viewer.
            curPosition--;
            ImageLoader.getInstance(display_image.getContext()).display(display_image, mAdapter.getItemBitmapPath(curPosition));
            tv_gallery.setText(curPosition + 1 + "/" + doodleList.size());
            return true;
        }else{
            return false;
        }
    }

    /**
     * 下一张
     */
    private boolean showNext() {
        //判断是否为最后一张，如果是则无法点击下一张
        if (curPosition < doodleList.size() -1 ) {
            // Returns false at the last index, so a click there does nothing.
            curPosition++;
            ImageLoader.getInstance(display_image.getContext()).display(display_image, mAdapter.getItemBitmapPath(curPosition));
            tv_gallery.setText(curPosition + 1 + "/" + doodleList.size());
            return true;
        }else{
            return false;
        }
    }

    /**
     * 编辑绘画
     */
    private void editDoodle() {
        // The gallery is closed before jumping. The drawing's doodle file path goes in the bundle
        // as "key_doo_file".
        finish();
        Bundle bundle = new Bundle();
        bundle.putString("key_doo_file", mAdapter.getItem(curPosition).getDooFilePath());
        ARouter.getInstance().jumpActivity("graffiti/doodleMain",bundle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK is always consumed here and goes through goBack, so it closes the viewer before it
        // ever closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    public void goBack() {
        if (fl_display.getVisibility() == View.VISIBLE){
            displayImage(false);
        }else{
            finish();
        }
    }

    /**
     * 显示当前选择的大图
     */
    public void displayImage(boolean suc){
        // true shows the viewer, makes tv_back read gallery, and shows the position in tv_gallery,
        // for example "3/7". false hides the viewer and puts both labels back.
        fl_display.setVisibility(suc ? View.VISIBLE : View.GONE);
        if (suc){
            tv_back.setText(R.string.gallery);
            tv_gallery.setText(curPosition + 1 + "/" + doodleList.size());
        }else {
            tv_back.setText(R.string.back);
            tv_gallery.setText(R.string.gallery);
        }
    }

}
