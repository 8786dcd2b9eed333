/*
 * Hosts the doodle canvas and the tool panel that drives it. initIntent builds a DoodleParams;
 * initialize then lets the presenter lay out the tools, adds the first tool fragment, builds the
 * DoodleView with its touch handling, and restores a saved drawing from mDooFile. Tool fragments
 * reach the activity by broadcast: ToolReceiver, registered in onInit, switches on the "TOOL_FROM"
 * extra to change pen, background or eraser, undo/redo, save, or add a sticker. Saving goes
 * through mDoodle.save, whose listener writes a JPEG in onSaved. mDoodle and mDoodleView are one
 * object, and every path that touches them needs initDoodleView to have run first.
 */
package com.prinera.graffiti.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.forward.androids.utils.ImageUtils;
import cn.forward.androids.utils.LogUtil;
import cn.forward.androids.utils.StatusBarUtil;
import cn.forward.androids.utils.Util;

import com.prinera.graffiti.R;
import com.prinera.graffiti.base.BaseMainActivity;
import com.prinera.graffiti.bean.Brush;
import com.prinera.graffiti.config.Cons;
import com.prinera.graffiti.doodle.DoodleBgBitmap;
import com.prinera.graffiti.doodle.DoodleBitmap;
import com.prinera.graffiti.doodle.DoodleColor;
import com.prinera.graffiti.doodle.DoodleOnTouchGestureListener;
import com.prinera.graffiti.doodle.DoodleParams;
import com.prinera.graffiti.doodle.DoodlePen;
import com.prinera.graffiti.doodle.DoodleShape;
import com.prinera.graffiti.doodle.DoodleText;
import com.prinera.graffiti.doodle.DoodleTouchDetector;
import com.prinera.graffiti.doodle.DoodleView;
import com.prinera.graffiti.doodle.IDoodleListener;
import com.prinera.graffiti.doodle.core.IDoodle;
import com.prinera.graffiti.doodle.core.IDoodleColor;
import com.prinera.graffiti.doodle.core.IDoodleItem;
import com.prinera.graffiti.doodle.core.IDoodleItemListener;
import com.prinera.graffiti.doodle.core.IDoodlePen;
import com.prinera.graffiti.doodle.core.IDoodleSelectableItem;
import com.prinera.graffiti.doodle.core.IDoodleShape;
import com.prinera.graffiti.doodle.dialog.DialogController;
import com.prinera.graffiti.doodle.imagepicker.ImageSelectorView;
import com.prinera.graffiti.interfaces.IToolReceiver;
import com.prinera.graffiti.presenter.MainPresenter;
import com.prinera.graffiti.presenter.impl.MainPresenterImpl;
import com.prinera.graffiti.receiver.ToolReceiver;
import com.prinera.graffiti.utils.JsonUtils;
import com.prinera.graffiti.utils.Value;
import com.prinera.graffiti.view.MainView;
import com.google.gson.Gson;
import com.prinono.arouter.ARouter;
import com.prinono.xbase.mvp.XBasePresenter;
import com.prinono.xbase.utils.BitmapUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 绘制主页面
 */
public class DoodleMainActivity extends BaseMainActivity<MainPresenter> implements MainView {
    /**
     * Also used as the fallback intent extra that initDoodleView reads when mDoodleParams is still
     * null.
     */
    public static final String TAG = "DoodleMainActivity";
    public static final String KEY_PARAMS = "key_doodle_params";
    /**
     * Result extra that carries the absolute path of a saved image back to the caller.
     */
    public static final String KEY_IMAGE_PATH = "key_image_path";
    /**
     * Result code set by onError just before the activity finishes.
     */
    public static final int RESULT_ERROR = -111;
    /**
     * Used only by onScale, to hide the scale label after a delay.
     */
    Handler mHandler = new Handler();

    /**
     * Returns a new bitmap and leaves oldBitmap unchanged. Each pixel is compared as a full ARGB
     * int, so two colours that differ only in alpha do not match. The scan makes one getPixel call
     * per pixel, so a 1080×1920 image takes about two million calls.
     */
    public static Bitmap replaceBitmapColor(Bitmap oldBitmap, int oldColor, int newColor) {
        // The copy is needed because setPixel works only on a mutable bitmap.
        Bitmap mBitmap = oldBitmap.copy(Bitmap.Config.ARGB_8888, true);
        int mBitmapWidth = mBitmap.getWidth();
        int mBitmapHeight = mBitmap.getHeight();
        for (int i = 0; i < mBitmapHeight; i++) {
            for (int j = 0; j < mBitmapWidth; j++) {
                // 替换匹配的像素颜色，oldColor 为 -1 时替换全部
                if (mBitmap.getPixel(j, i) == oldColor || oldColor == -1) {
                    mBitmap.setPixel(j, i, newColor);
                }
            }
        }
        return mBitmap;
    }

    /**
     * The tool panel. showBgEdit hides it while a background image is being placed.
     */
    private LinearLayout parent;
    private ImageView show, hide;
    private LinearLayout toolContainer;
    private FrameLayout fragmentContainer;
    private TextView exit, tv_sure, tv_cancel, scale_tv;
    private MainPresenter presenter;
    /**
     * Path of the drawing data to restore. restoreDoodleView runs only when this path contains
     * "do".
     */
    private String mDooFile = "Default";
    private FrameLayout mFrameLayout;
    /**
     * The same object as mDoodle. This field is used for view-level calls such as setBackground
     * and setEditMode.
     */
    private DoodleView mDoodleView;
    /*接口属性*/
    private DoodleParams mDoodleParams;
    private IDoodle mDoodle;
    /**
     * The base image as first loaded. The eraser's clear-all and the background confirm button
     * both copy it, so it must stay unmodified.
     */
    private Bitmap mOrigBitmap;
    /*其它*/
    private DoodleOnTouchGestureListener mTouchGestureListener;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the whole params parcel, so paint settings and paths survive recreation.
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_PARAMS, mDoodleParams);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        // Reads the params back under the same key that onSaveInstanceState used.
        mDoodleParams = savedInstanceState.getParcelable(KEY_PARAMS);
    }

    @Override
    protected void onStop() {
        super.onStop();
        String picPath = Cons.picPath;
        File file = new File(picPath);
        if (!file.exists()) {
            // The directory must exist before onSaved opens a stream on a file inside it.
            file.mkdirs();
        }
        mDoodleParams.mSavePath = picPath + "temp";
        // false makes onSaved treat the path as the file itself, not as a folder for a timestamped
        // name.
        mDoodleParams.mSavePathIsDir = false;
        mDoodle.save("temp", "temp");
        LogUtil.e(TAG, "onSaveInstanceState = " + mDooFile);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_doodle;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        Bundle extras = intent.getExtras();
        mDoodleParams = new DoodleParams();
        mDoodleParams.mIsFullScreen = true;
        mDoodleParams.mImagePath = "Default";
        // Paint size and colour come from Value under the same keys the tool handlers read, so the
        // first stroke matches the tool panel.
        mDoodleParams.mPaintUnitSize = Value.getValue("key_paint_size");
        mDoodleParams.mPaintColor = Value.getValue("key_paint_color");
        mDoodleParams.mSupportScaleItem = true;
        if (extras != null) {
            mDoodleParams.mImagePath = extras.getString("mImagePath", "Default");

        }
    }

    @Override
    protected void initView() {
        super.initView();
        mFrameLayout = (FrameLayout) findViewById(R.id.doodle_container);
        scale_tv = (TextView) findViewById(R.id.scale_tv);
        parent = (LinearLayout) findViewById(R.id.tool_parent_layout);
        toolContainer = (LinearLayout) findViewById(R.id.tool_group);
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_group);
        show = (ImageView) findViewById(R.id.show);
        hide = (ImageView) findViewById(R.id.hide);
        exit = (TextView) findViewById(R.id.exit);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            mDooFile = extras.getString("key_doo_file", "Default");
            if (mDooFile.contains("do")) {
                restoreDoodleView();
            }
        }
    }

    /**
     * 恢复上一次绘制页面
     */
    private void restoreDoodleView() {
        try {
            String name = mDooFile.substring(mDooFile.lastIndexOf("/") + 1);
            String bgPath = Cons.bgPath + name;
            File file = new File(bgPath);
            if (file.exists()) {
                // The temp file restored from initialize may lack "do", so both branches can run.
                // Paths with "do" are decoded as a plain stream; others go through ImageUtils with
                // the context.
                if (mDooFile.contains("do")) {
                    FileInputStream fis = new FileInputStream(bgPath);
                    Bitmap bitmap = BitmapFactory.decodeStream(fis);
                    mDoodleView.setBackground(bitmap);
                } else {
                    Bitmap bg = ImageUtils.createBitmapFromPath(bgPath, ctx);
                    mDoodleView.setBackground(bg);
                }
            }
            mDoodle.clear();
            JsonUtils.read(mDoodleView, mDooFile);
            mDoodle.refresh();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initialize() {
        super.initialize();
        presenter.initMain(parent, show, fragmentContainer, toolContainer);
        changeFragment();
        initDoodleView();
        // Begins with the tool panel in its "show" state.
        presenter.showOrHideClick("show");
        if (ContextCompat.checkSelfPermission(mActivity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    101);
        }

        // Default restore source, used only when the intent has no extras and this file exists.
        mDooFile = Cons.tempPath + "temp";
        LogUtil.e(TAG, "initialize mDooFile = " + mDooFile);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // With extras but no "key_doo_file", "Default" is used. It contains no "do", so the
            // canvas stays empty.
            mDooFile = extras.getString("key_doo_file", "Default");
            if (mDooFile.contains("do")) {
                restoreDoodleView();
            }
        } else {
            File file = new File(mDooFile);
            if (file.exists()) {
                restoreDoodleView();
            }
        }
    }

    /* 初始化涂鸦控件 */
    private void initDoodleView() {
        // Sets up the drawing surface. It finishes the activity if there are no params, no image
        // path or no decodable bitmap; in those cases it returns before mDoodleView is created.
        StatusBarUtil.setStatusBarTranslucent(this, true, false);
        // 提取传来的数据
        if (mDoodleParams == null) {
            // Needed only when initIntent left no params; the KEY_PARAMS extra is then the last
            // source.
            mDoodleParams = getIntent().getExtras().getParcelable(KEY_PARAMS);
        }
        if (mDoodleParams == null) {
            LogUtil.e(TAG, "mDoodleParams is null!");
            finish();
            return;
        }
        String imagePath = mDoodleParams.mImagePath;

        if (imagePath == null) {
            LogUtil.e(TAG, "mImagePath is null!");
            finish();
            return;
        }
        LogUtil.d(TAG, imagePath);
        // "Default" selects a white resource scaled to the full screen in pixels, for example
        // 1080×2340.
        if (imagePath.trim().equals("Default")) {
            DisplayMetrics dm = new DisplayMetrics();
            Display display = getWindowManager().getDefaultDisplay();
            display.getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            mOrigBitmap = BitmapUtils.readBitMap(ctx, R.mipmap.doodle_bg_white);
            mOrigBitmap = BitmapUtils.scaleBitmap(mOrigBitmap, screenWidth, screenHeight);
        } else {
            mOrigBitmap = ImageUtils.createBitmapFromPath(imagePath, this);
        }
        if (mOrigBitmap == null) {
            LogUtil.e(TAG, "bitmap is null!");
            finish();
            return;
        }

        mDoodleView = getDoodleView();
        mDoodle = mDoodleView;
        // The selection listener saves the drawing tool only on the first selection, because of
        // the null checks. Moving straight from one selected item to another therefore keeps the
        // tool from before any selection, and that tool is restored once nothing is selected.
        mTouchGestureListener = new DoodleOnTouchGestureListener(mDoodleView, new DoodleOnTouchGestureListener.ISelectionListener() {
            IDoodlePen mLastPen = null;
            IDoodleColor mLastColor = null;
            Float mSize = null;

            @Override
            public void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected) {
                if (selected) {
                    if (mLastPen == null) {
                        mLastPen = mDoodle.getPen();
                    }
                    if (mLastColor == null) {
                        mLastColor = mDoodle.getDoodleColor();
                    }
                    if (mSize == null) {
                        mSize = mDoodle.getSize();
                    }
                    // While an item is selected, the pen, colour and size controls act on that
                    // item's values.
                    mDoodleView.setEditMode(true);
                    mDoodle.setPen(selectableItem.getPen());
                    mDoodle.setColor(selectableItem.getDoodleColor());
                    mDoodle.setSize(selectableItem.getSize());
                    // Paired with removeItemListener in the deselect branch, so a listener is
                    // attached only while its item is selected.
                    selectableItem.addItemListener(mIDoodleItemListener);
                } else {
                    selectableItem.removeItemListener(mIDoodleItemListener);
                    // Another item may already be selected. The saved tool is restored only when
                    // no item is selected.
                    if (mTouchGestureListener.getSelectedItem() == null) {
                        if (mLastPen != null) {
                            mDoodle.setPen(mLastPen);
                            mLastPen = null;
                        }
                        if (mLastColor != null) {
                            mDoodle.setColor(mLastColor);
                            mLastColor = null;
                        }
                        if (mSize != null) {
                            mDoodle.setSize(mSize);
                            mSize = null;
                        }
                    }
                }
            }

            @Override
            public void onCreateSelectableItem(IDoodle doodle, float x, float y) {
                if (mDoodle.getPen() == DoodlePen.TEXT) {
                    createDoodleText(null, x, y);
                } else if (mDoodle.getPen() == DoodlePen.BITMAP) {
                    createDoodleBitmap(null, x, y);
                }
            }

            IDoodleItemListener mIDoodleItemListener = new IDoodleItemListener() {
                @Override
                public void onPropertyChanged(int property) {
                    IDoodleSelectableItem item = mTouchGestureListener.getSelectedItem();
                    if (item == null) {
                        return;
                    }
                }
            };
        }) {
            @Override
            public void setSupportScaleItem(boolean supportScaleItem) {
                super.setSupportScaleItem(supportScaleItem);
            }
        };
        // Without this detector the view would not pass touches to the gesture listener above.
        DoodleTouchDetector detector = new DoodleTouchDetector(getApplicationContext(), mTouchGestureListener);
        mDoodleView.setDefaultTouchDetector(detector);
        mDoodle.setIsDrawableOutside(mDoodleParams.mIsDrawableOutside);
        // The canvas fills doodle_container, which is part of the layout set in initView.
        mFrameLayout.addView(mDoodleView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The scale limits come from the params. initIntent does not set them, so the DoodleParams
        // defaults apply.
        mDoodle.setDoodleMinScale(mDoodleParams.mMinScale);
        mDoodle.setDoodleMaxScale(mDoodleParams.mMaxScale);
    }

    /*得到DoodleView*/
    private DoodleViewWrapper getDoodleView() {
        return new DoodleViewWrapper(this, mOrigBitmap, mDoodleParams.mOptimizeDrawing, new IDoodleListener() {
            @Override
            public void onSaved(IDoodle doodle, Bitmap bitmap, Runnable callback) {
                File file = null;
                String savePath = mDoodleParams.mSavePath;
                boolean savePathIsDir = mDoodleParams.mSavePathIsDir;
                if (TextUtils.isEmpty(savePath)) {
                    File DCIMFile = new File(Environment.getExternalStorageDirectory(),
                            "DCIM");
                    File DoodleFile = new File(DCIMFile, "Doodle");
                    file = new File(DoodleFile, System.currentTimeMillis() + ".jpg");
                } else if (savePathIsDir) {
                    File dir = new File(savePath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    file = new File(dir, System.currentTimeMillis() + ".jpg");
                } else {
                    file = new File(savePath);
                }
                File dir = file.getParentFile();
                dir.mkdirs();
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                    // An empty path from the "save" tool does not contain "temp", so a save into
                    // DCIM is added to the gallery and reported. The onStop temp save is not.
                    if (!savePath.contains("temp")) {
                        ImageUtils.addImage(getContentResolver(), file.getAbsolutePath());
                        Intent intent = new Intent();
                        intent.putExtra(KEY_IMAGE_PATH, file.getAbsolutePath());
                        setResult(RESULT_OK, intent);
                        showToast("已保存至" + file.toString());
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed write calls onError, which ends the activity with RESULT_ERROR.
                    onError(-2, e.getMessage());
                } finally {
                    Util.closeQuietly(fos);
                    callback.run();
                }
            }

            public void onError(int i, String msg) {
                setResult(RESULT_ERROR);
                finish();
            }

            @Override
            public void onReady(IDoodle doodle) {
                float paintSize = mDoodleParams.mPaintUnitSize;
                if (paintSize <= 0) {
                    if (mDoodleParams.mPaintPixelSize > 0) {
                        paintSize = mDoodleParams.mPaintPixelSize;
                    } else {
                        paintSize = mDoodle.getSize();
                    }
                }
                mDoodle.setSize(paintSize);
                mDoodle.setPen(DoodlePen.BRUSH);
                mDoodle.setShape(DoodleShape.HAND_WRITE);
                mDoodle.setColor(new DoodleColor(mDoodleParams.mPaintColor));
                mDoodle.setZoomerScale(mDoodleParams.mZoomerScale);
                mTouchGestureListener.setSupportScaleItem(mDoodleParams.mSupportScaleItem);
            }

            @Override
            public void onScale(String scale) {
                scale_tv.setText(scale);
                if (scale_tv.getVisibility() == View.GONE) {
                    scale_tv.setVisibility(View.VISIBLE);
                }
                mHandler.postDelayed(() -> scale_tv.setVisibility(View.GONE), 2000);
            }
        });
    }

    /**
     * 返回给定的画笔的类型是否可以设置颜色
     */
    private boolean canChangeColor(IDoodlePen pen) {
        return pen != DoodlePen.ERASER
                && pen != DoodlePen.BITMAP
                && pen != DoodlePen.COPY
                && pen != DoodlePen.MOSAIC;
    }

    //创建DoodleText，并加到DoodleView controller中
    private void createDoodleText(final DoodleText doodleText, float x, float y) {
        if (isFinishing()) {
            return;
        }
        DialogController.showInputTextDialog(DoodleMainActivity.this, doodleText == null ? null : doodleText.getText(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog passes the entered text back through the clicked view's tag.
                        // Text that is empty after trimming is ignored.
                        String string = "" + v.getTag();
                        string = string.trim();
                        if (TextUtils.isEmpty(string)) {
                            return;
                        }
                        if (doodleText == null) {
                            // A new item takes the current pen size and colour at the tap point,
                            // and is selected at once so it can be moved or edited.
                            DoodleText item = new DoodleText(mDoodle, string, mDoodle.getSize(),
                                    mDoodle.getDoodleColor().copy(), x, y);
                            mDoodle.addItem(item);
                            mTouchGestureListener.setSelectedItem(item);
                        } else {
                            doodleText.setText(string);
                        }
                        mDoodle.refresh();
                    }
                }, null);
    }

    //创建DoodleBitmap，然后加到DoodleView controller中
    private void createDoodleBitmap(DoodleBitmap doodleBitmap, float x, float y) {
        DialogController.showSelectImageDialog(DoodleMainActivity.this, new ImageSelectorView.ImageSelectorListener() {
            @Override
            public void onEnter(List<String> imageItems) {
                Bitmap bitmap = ImageUtils.createBitmapFromPath(imageItems.get(0), mDoodleView.getWidth() / 4, mDoodleView.getHeight() / 4);
                if (doodleBitmap == null) {
                    DoodleBitmap item = new DoodleBitmap(mDoodle, bitmap, mDoodle.getSize(), x, y);
                    mDoodle.addItem(item);
                    mTouchGestureListener.setSelectedItem(item);
                } else {
                    doodleBitmap.setBitmap(bitmap);
                }
                mDoodle.refresh();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 设置每个标签对应的点击事件
     */
    @Override
    protected void setListener() {
// 设置隐藏页面按钮的点击事件
        show.setOnClickListener(v -> presenter.showOrHideClick(show.getTag()));
        hide.setOnClickListener(v -> presenter.showOrHideClick(hide.getTag()));
        exit.setOnClickListener(v -> exit());
        // Confirms the placed background. A fresh copy of the original image is made, bgItem is
        // drawn onto it, and the result becomes the background. The item is then removed so it is
        // not drawn twice, and the tool panel comes back.
        tv_sure.setOnClickListener(v -> {
            Bitmap bg = mOrigBitmap.copy(mOrigBitmap.getConfig(), true);
            Canvas canvas = new Canvas(bg);
            bgItem.setIsDrawOrig(true);
            bgItem.draw(canvas);
            mDoodleView.setBackground(bg, false/*不转换为正方形*/);
            if (bgItem != null) {
                mDoodle.removeItem(bgItem);
            }
            showBgEdit(false);
        });
        // Discards the placed background image and leaves the current background as it was.
        tv_cancel.setOnClickListener(v -> {
            if (bgItem != null) {
                mDoodle.removeItem(bgItem);
            }
            showBgEdit(false);
        });
    }

    /**
     * Handles every tool broadcast. inSampleSize 2 decodes resources at half width and height, a
     * quarter of the pixels, for brush textures and background resources.
     */
    private ToolReceiver receiver = new ToolReceiver(new IToolReceiver() {
        @Override
        public void onToolReceive(Context context, Intent intent) {
            Brush paintShape = Value.getPaintShape();
            String from = intent.getStringExtra("TOOL_FROM");
            String type = intent.getStringExtra("type");
            int value = intent.getIntExtra("value", 0);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 2;
            switch (from) {
                // 画笔
                case "paint":
                    // A "shape" brush uses the chosen shape with a plain colour. An "image" brush
                    // uses the decoded texture tinted by getColor and drawn with BRUSH_WRITE.
                    if (TextUtils.equals("shape", paintShape.getType())) {
                        mDoodle.setShape(paintShape.getShape());
                        mDoodle.setColor(new DoodleColor(getColor()));
                    } else if (TextUtils.equals("image", paintShape.getType())) {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), paintShape.getImage(), opts);
                        mDoodle.setShape(DoodleShape.BRUSH_WRITE);
                        mDoodle.setColor(new DoodleColor(bitmap, getColor()));
                    }
                    Gson gson = new Gson();
                    // The whole Brush is handed to the view as Gson JSON, alongside the shape and
                    // colour.
                    String brush = gson.toJson(paintShape);
                    mDoodle.setBrushJson(brush);
                    mDoodle.setSize(Value.getValue("key_paint_size"));
                    break;
                // 背景
                case "background":
                    if (TextUtils.equals(type, "type_background")) {
                        // Any value other than -1 is a resource decoded and scaled against
                        // mOrigBitmap before replacing the background directly. -1 means a file
                        // path in the "bitmap" extra, which is first placed as a movable item for
                        // the user to confirm or cancel.
                        if (value != -1) {
                            Bitmap sample = BitmapFactory.decodeResource(getResources(), value, opts);
                            Bitmap bitmap = BitmapUtils.scaleBitmap(sample, mOrigBitmap, 2);
                            mDoodleView.setBackground(bitmap, false/*不转换为正方形*/);
                        } else {
                            String path = intent.getStringExtra("bitmap");
                            Bitmap bitmap = ImageUtils.createBitmapFromPath(path, ctx);
                            createDoodleBgBitmap(bitmap);
                        }
                    }
                    break;
                // 橡皮擦
                case "eraser":
                    if (TextUtils.equals(type, "type_eraser")) {
                        // -1 clears everything: the background is reset to a copy of the original,
                        // any placed background item is removed and all strokes are cleared. Other
                        // values only update eraser size and shape; the eraser pen itself is set
                        // by changeFragment(2).
                        if (value == -1) {
                            mDoodleView.setBackground(mOrigBitmap.copy(mOrigBitmap.getConfig(), true));
                            if (bgItem != null) {
                                mDoodle.removeItem(bgItem);
                            }
                            mDoodle.clear();
                        } else {
                            mDoodle.setSize(Value.getValue("key_eraser_size"));
                            mDoodle.setShape(DoodleShape.HAND_WRITE);
                        }
                    }
                    break;
                // 撤销
                case "redo":
                    if (TextUtils.equals(type, "type_redo")) {
                        // -1 undoes one step and 1 redoes one step. Any other value does nothing.
                        if (value == -1) {
                            mDoodle.undo();
                        } else if (value == 1) {
                            mDoodle.redo(1);
                        }
                    }
                    break;
                // 保存
                case "save":
                    String saveFileName = intent.getStringExtra("saveFileName");
                    // A non-empty name is resolved under Cons.picPath. If it leaves that folder,
                    // for example "../x.jpg", the break skips the save entirely. An empty name
                    // clears mSavePath, so onSaved writes a timestamped file under DCIM/Doodle.
                    if (!saveFileName.isEmpty()) {
                        String picPath = Cons.picPath;
                        File file = new File(picPath);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        if (!isInsideDir(file, new File(picPath + saveFileName))) {
                            LogUtil.e(TAG, "invalid saveFileName: " + saveFileName);
                            break;
                        }
                        mDoodleParams.mSavePath = picPath + saveFileName;
                    } else {
                        mDoodleParams.mSavePath = "";
                    }
                    mDoodleParams.mSavePathIsDir = false;
                    mDoodle.save(type, saveFileName);
                    break;
                // 贴图
                case "stamp":
                    // value is passed to the DoodleBitmap constructor; the new sticker is selected
                    // so it can be moved straight away.
                    createDoodleBitmap(value);
                    break;
            }
        }
    });

    /**
     * Canonical paths resolve ".." and links before the prefix check. The trailing separator keeps
     * "/sd/pics" from matching "/sd/pics2/a". For example, dir "/sd/pics" with target
     * "/sd/pics/../x" gives "/sd/x", which returns false. Any IOException also returns false.
     */
    private static boolean isInsideDir(File dir, File target) {
        try {
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return target.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Cons.TOOL_RECEIVER_ACTION);
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. onDestroy unregisters
        // it.
        registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onInit, so the receiver does not outlive the activity.
        unregisterReceiver(receiver);
    }

    @Override
    public MainPresenter getPresenter() {
        // Returns a new presenter on every call; setPresenter stores the one in use.
        return new MainPresenterImpl(this);
    }

    @Override
    public void setPresenter(XBasePresenter p) {
        // The cast assumes the base class only passes a MainPresenter.
        this.presenter = (MainPresenter) p;
    }

    @Override
    public void onToolClick(int position) {
        if (position == presenter.getToolList().size() - 1) {// 如果点击最后一项为更多
            // 跳转到更多的界面
            ARouter.getInstance().jumpActivity("graffiti/more", null);
        } else {
            // 使用 getFragment 方法获取 Fragment
            changeFragment(position);
        }
    }

    // 初始页面 “画笔”
    private void changeFragment() {
        // Adds only the first fragment and does not touch mDoodle, so it can run before
        // initDoodleView.
        addFragment(presenter.getFragment(0), R.id.fragment_group, presenter.getFlag(0));
    }

    /**
     * Sets the pen for the chosen tool and then shows that tool's fragment. Index 2 sets the
     * eraser with the eraser size; index 4 enters edit mode with the BITMAP pen, so taps on empty
     * space create stickers; every other index sets the brush in the same way as the "paint"
     * broadcast.
     */
    private void changeFragment(int index) {
        // 设置画笔样式
        if (index == 2) {                       // 如果是橡皮擦
            mDoodleView.setEditMode(false);
            mDoodle.setPen(DoodlePen.ERASER);
            mDoodle.setColor(new DoodleColor(getColor()));
            mDoodle.setSize(Value.getValue("key_eraser_size"));
            mDoodle.setShape(DoodleShape.HAND_WRITE);
        } else if (index == 4) {                // 如果是贴图
            mDoodleView.setEditMode(true);
            mDoodle.setPen(DoodlePen.BITMAP);
        } else {                                // 如果是画笔
            mDoodleView.setEditMode(false);
            mDoodle.setPen(DoodlePen.BRUSH);
            Brush paintShape = Value.getPaintShape();
            if (TextUtils.equals("shape", paintShape.getType())) {
                mDoodle.setShape(paintShape.getShape());
                mDoodle.setColor(new DoodleColor(getColor()));
            } else if (TextUtils.equals("image", paintShape.getType())) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = 2;
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), paintShape.getImage(), opts);
                mDoodle.setShape(DoodleShape.BRUSH_WRITE);
                mDoodle.setColor(new DoodleColor(bitmap, getColor()));
            }
            mDoodle.setSize(Value.getValue("key_paint_size"));
        }
        // 加入底部布局
        addFragment(presenter.getFragment(index), R.id.fragment_group, presenter.getFlag(index));
    }

    /**
     * At most one placed background exists. createDoodleBgBitmap removes the old one before adding
     * a new one.
     */
    private DoodleBgBitmap bgItem;

    /**
     * Centres the image on the screen. For example, a 1080×1920 screen and an 800×600 bitmap give
     * left 140 and top 660; a larger bitmap gives negative offsets. The item goes to the bottom so
     * strokes draw above it. It is selected in both the view and the gesture listener so it can be
     * moved at once, and then the confirm and cancel buttons appear.
     */
    private void createDoodleBgBitmap(Bitmap bitmap) {
        // 居中
        int outWidth = getResources().getDisplayMetrics().widthPixels;
        int outHeight = getResources().getDisplayMetrics().heightPixels;
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();
        if (bgItem != null) {
            mDoodle.removeItem(bgItem);
        }
        bgItem = new DoodleBgBitmap(mDoodle, bitmap, bmpWidth, (outWidth - bmpWidth) / 2, (outHeight - bmpHeight) / 2);
        mDoodle.addItem(bgItem);
        mDoodle.bottomItem(bgItem);
        mDoodle.setSelectedItem(bgItem);
        mTouchGestureListener.setSelectedItem(bgItem);
        mDoodle.refresh();
        showBgEdit(true);
    }

    private void showBgEdit(boolean show) {
        // Confirm and cancel replace the tool panel while a background is being placed. Leaving
        // this mode also leaves edit mode.
        if (show) {
            parent.setVisibility(View.GONE);
            tv_sure.setVisibility(View.VISIBLE);
            tv_cancel.setVisibility(View.VISIBLE);
        } else {
            mDoodleView.setEditMode(false);
            parent.setVisibility(View.VISIBLE);
            tv_sure.setVisibility(View.GONE);
            tv_cancel.setVisibility(View.GONE);
        }
    }

    private void createDoodleBitmap(int image) {
        DoodleBitmap bitmap = new DoodleBitmap(mDoodle, image);
        mDoodle.addItem(bitmap);
        mTouchGestureListener.setSelectedItem(bitmap);
        mDoodle.refresh();
    }

    /**
     * key_paint_alpha is a percentage. 50 gives 0.5 × 255 = 127.5, which the cast truncates to
     * 127. The stored colour's own alpha is replaced.
     */
    private int getColor() {
        int color = Value.getValue("key_paint_color");
        float alpha = Value.getValue("key_paint_alpha") / 100f * 255;
        return Color.argb((int) alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Most overrides only delegate to DoodleView. setEditMode adds a toast, saves and restores the
     * draw-outside flag, and clears the selection.
     */
    private class DoodleViewWrapper extends DoodleView {
        public DoodleViewWrapper(Context context, Bitmap bitmap, boolean optimizeDrawing, IDoodleListener doodleListener) {
            super(context, bitmap, optimizeDrawing, doodleListener);
        }

        @Override
        public void setPen(IDoodlePen pen) {
            super.setPen(pen);
        }

        @Override
        public void setShape(IDoodleShape shape) {
            super.setShape(shape);
        }

        @Override
        public void setSize(float size) {
            super.setSize(size);
        }

        @Override
        public void setColor(IDoodleColor color) {
            super.setColor(color);
        }

        @Override
        public void enableZoomer(boolean enable) {
            super.enableZoomer(enable);
        }

        @Override
        public boolean undo() {
            boolean isSuccess = super.undo();
            return isSuccess;
        }

        @Override
        public void clear() {
            super.clear();
        }

        @Override
        public void addItem(IDoodleItem item) {
            super.addItem(item);
        }

        /**
         * Null until edit mode has been entered once, so the restore step does nothing before
         * that.
         */
        Boolean mLastIsDrawableOutside = null;

        @Override
        public void setEditMode(boolean editMode) {
            // Returns early when the mode is unchanged, so repeated calls with true do not toast
            // again or overwrite the saved flag with the forced true.
            if (editMode == isEditMode()) {
                return;
            }
            super.setEditMode(editMode);
            if (editMode) {
                Toast.makeText(DoodleMainActivity.this, R.string.doodle_edit_mode, Toast.LENGTH_SHORT).show();
                mLastIsDrawableOutside = mDoodle.isDrawableOutside();
                // Items may be moved past the image edges while editing. The previous setting is
                // restored on exit.
                mDoodle.setIsDrawableOutside(true);
            } else {
                if (mLastIsDrawableOutside != null) {
                    mDoodle.setIsDrawableOutside(mLastIsDrawableOutside);
                }
                if (mTouchGestureListener.getSelectedItem() == null) {
                    // Reapplies the current pen when nothing is selected on exit. Then the
                    // selection is cleared in every case.
                    setPen(getPen());
                }
                mTouchGestureListener.setSelectedItem(null);
            }
        }
    }
}
