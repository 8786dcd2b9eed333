package com.prinera.graffiti.doodle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.prinera.graffiti.config.Cons;
import com.prinera.graffiti.doodle.core.IDoodle;
import com.prinera.graffiti.doodle.core.IDoodleColor;
import com.prinera.graffiti.doodle.core.IDoodleItem;
import com.prinera.graffiti.doodle.core.IDoodlePen;
import com.prinera.graffiti.doodle.core.IDoodleSelectableItem;
import com.prinera.graffiti.doodle.core.IDoodleShape;
import com.prinera.graffiti.utils.JsonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 涂鸦画布
 * <p>
 * Shows the background fitted in the middle of the view, zoomed and moved by the user, and the
 * items drawn over it in background coordinates. Strokes and the eraser work on a layer of their
 * own, so erasing shows the background again.
 */
public class DoodleView extends View implements IDoodle {

    private final IDoodleListener mListener;
    private Bitmap mBitmap;
    private final ArrayList<IDoodleItem> mItems = new ArrayList<>();
    /**
     * Undone items, the last undone at the end.
     */
    private final ArrayList<IDoodleItem> mRedoItems = new ArrayList<>();

    private IDoodlePen mPen = DoodlePen.BRUSH;
    private IDoodleShape mShape = DoodleShape.HAND_WRITE;
    private float mSize = 30;
    private IDoodleColor mColor = new DoodleColor(Color.BLACK);
    private String mBrushJson;

    private boolean mIsEditMode;
    private boolean mIsDrawableOutside;
    private boolean mReady;
    private IDoodleSelectableItem mSelectedItem;
    private DoodleTouchDetector mTouchDetector;

    /**
     * The background fitted in the view: scale and offset of its top left.
     */
    private float mCentreScale = 1, mCentreX, mCentreY;
    /**
     * The user's zoom and move on top of the fit.
     */
    private float mScale = 1, mTransX, mTransY;
    private float mMinScale = 0.25f, mMaxScale = 5f;

    /**
     * @param bitmap          the background
     * @param optimizeDrawing accepted for the screen's parameters; every frame draws all items
     * @param listener        told when the view is ready, zoomed or saved
     */
    public DoodleView(Context context, Bitmap bitmap, boolean optimizeDrawing, IDoodleListener listener) {
        super(context);
        mBitmap = bitmap;
        mListener = listener;
    }

    public void setDefaultTouchDetector(DoodleTouchDetector touchDetector) {
        mTouchDetector = touchDetector;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTouchDetector != null) {
            return mTouchDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitBackground();
        if (!mReady && w > 0 && h > 0) {
            mReady = true;
            mListener.onReady(this);
        }
    }

    private void fitBackground() {
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        mCentreScale = Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
        mCentreX = (getWidth() - mBitmap.getWidth() * mCentreScale) / 2;
        mCentreY = (getHeight() - mBitmap.getHeight() * mCentreScale) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        int count = canvas.save();
        canvas.translate(mCentreX + mTransX, mCentreY + mTransY);
        canvas.scale(mCentreScale * mScale, mCentreScale * mScale);
        drawDoodle(canvas);
        if (mIsEditMode && mSelectedItem != null) {
            mSelectedItem.drawSelection(canvas);
        }
        canvas.restoreToCount(count);
    }

    /**
     * Draws the background and the items in background coordinates.
     */
    private void drawDoodle(Canvas canvas) {
        canvas.drawBitmap(mBitmap, 0, 0, null);
        if (!mIsDrawableOutside) {
            canvas.clipRect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        }
        int layer = canvas.saveLayer(null, null);
        for (IDoodleItem item : mItems) {
            item.draw(canvas);
        }
        canvas.restoreToCount(layer);
    }

    /**
     * 把触摸点的 x 转为背景坐标
     */
    public float toX(float touchX) {
        return (touchX - mCentreX - mTransX) / (mCentreScale * mScale);
    }

    public float toY(float touchY) {
        return (touchY - mCentreY - mTransY) / (mCentreScale * mScale);
    }

    public float getDoodleScale() {
        return mScale;
    }

    /**
     * Zooms keeping the background point (pivotX, pivotY) under the same place of the view, and
     * reports the new scale as a percentage.
     */
    public void setDoodleScale(float scale, float pivotX, float pivotY) {
        scale = Math.max(mMinScale, Math.min(mMaxScale, scale));
        float touchX = pivotX * mCentreScale * mScale + mCentreX + mTransX;
        float touchY = pivotY * mCentreScale * mScale + mCentreY + mTransY;
        mScale = scale;
        mTransX = touchX - pivotX * mCentreScale * mScale - mCentreX;
        mTransY = touchY - pivotY * mCentreScale * mScale - mCentreY;
        invalidate();
        mListener.onScale(Math.round(mScale * 100) + "%");
    }

    public float getDoodleTranslationX() {
        return mTransX;
    }

    public float getDoodleTranslationY() {
        return mTransY;
    }

    public void setDoodleTranslation(float transX, float transY) {
        mTransX = transX;
        mTransY = transY;
        invalidate();
    }

    @Override
    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * 设置背景图片
     */
    public void setBackground(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        mBitmap = bitmap;
        fitBackground();
        invalidate();
    }

    /**
     * @param toSquare always false here (the picture is kept as it is): no square crop is made
     */
    public void setBackground(Bitmap bitmap, boolean toSquare) {
        setBackground(bitmap);
    }

    /**
     * Renders the background and the items (no selection frame) and hands the picture to the
     * listener. With a file name, also keeps the items as JSON (Cons.tempPath for type "temp",
     * else Cons.dooPath) and the background as PNG (Cons.bgPath) under that name, so the drawing
     * can be opened again. Photos being placed and texts are not kept.
     */
    @Override
    public void save(String type, String fileName) {
        Bitmap bitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        drawDoodle(new Canvas(bitmap));
        if (!TextUtils.isEmpty(fileName)) {
            saveItems(TextUtils.equals(type, Cons.temp) ? Cons.tempPath : Cons.dooPath, fileName);
        }
        mListener.onSaved(this, bitmap, this::refresh);
    }

    private void saveItems(String dir, String fileName) {
        new File(dir).mkdirs();
        new File(Cons.bgPath).mkdirs();
        ArrayList<IDoodleItem> items = new ArrayList<>();
        for (IDoodleItem item : mItems) {
            if (!(item instanceof DoodleBgBitmap) && !(item instanceof DoodleText)) {
                items.add(item);
            }
        }
        JsonUtils.save(items, dir + fileName);
        try (FileOutputStream out = new FileOutputStream(Cons.bgPath + fileName)) {
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public List<IDoodleItem> getAllItem() {
        return Collections.unmodifiableList(mItems);
    }

    @Override
    public void addItem(IDoodleItem item) {
        if (item == null || mItems.contains(item)) {
            return;
        }
        mItems.add(item);
        mRedoItems.clear();
        invalidate();
    }

    @Override
    public void removeItem(IDoodleItem item) {
        if (mItems.remove(item)) {
            if (item == mSelectedItem) {
                mSelectedItem = null;
            }
            invalidate();
        }
    }

    @Override
    public void bottomItem(IDoodleItem item) {
        if (mItems.remove(item)) {
            mItems.add(0, item);
            invalidate();
        }
    }

    @Override
    public void clear() {
        mItems.clear();
        mRedoItems.clear();
        mSelectedItem = null;
        invalidate();
    }

    @Override
    public boolean undo() {
        if (mItems.isEmpty()) {
            return false;
        }
        IDoodleItem item = mItems.remove(mItems.size() - 1);
        if (item == mSelectedItem) {
            mSelectedItem = null;
        }
        mRedoItems.add(item);
        invalidate();
        return true;
    }

    @Override
    public boolean redo(int step) {
        boolean done = false;
        for (int i = 0; i < step && !mRedoItems.isEmpty(); i++) {
            mItems.add(mRedoItems.remove(mRedoItems.size() - 1));
            done = true;
        }
        invalidate();
        return done;
    }

    @Override
    public void refresh() {
        invalidate();
    }

    @Override
    public void setSelectedItem(IDoodleSelectableItem item) {
        mSelectedItem = item;
        invalidate();
    }

    public boolean isEditMode() {
        return mIsEditMode;
    }

    /**
     * 编辑模式：点击选择贴图并移动、缩放，而不是画笔画
     */
    public void setEditMode(boolean editMode) {
        mIsEditMode = editMode;
        invalidate();
    }

    /**
     * The magnifier over the finger: this canvas has none, so nothing changes.
     */
    public void enableZoomer(boolean enable) {
    }

    /**
     * The magnifier's zoom: this canvas has none, so nothing changes.
     */
    @Override
    public void setZoomerScale(float scale) {
    }

    @Override
    public IDoodlePen getPen() {
        return mPen;
    }

    @Override
    public void setPen(IDoodlePen pen) {
        mPen = pen;
    }

    @Override
    public IDoodleShape getShape() {
        return mShape;
    }

    @Override
    public void setShape(IDoodleShape shape) {
        mShape = shape;
    }

    @Override
    public float getSize() {
        return mSize;
    }

    @Override
    public void setSize(float size) {
        mSize = size;
    }

    @Override
    public IDoodleColor getDoodleColor() {
        return mColor;
    }

    @Override
    public void setColor(IDoodleColor color) {
        mColor = color;
    }

    @Override
    public String getBrushJson() {
        return mBrushJson;
    }

    @Override
    public void setBrushJson(String brushJson) {
        mBrushJson = brushJson;
    }

    @Override
    public boolean isDrawableOutside() {
        return mIsDrawableOutside;
    }

    @Override
    public void setIsDrawableOutside(boolean isDrawableOutside) {
        mIsDrawableOutside = isDrawableOutside;
        invalidate();
    }

    @Override
    public void setDoodleMinScale(float minScale) {
        mMinScale = minScale;
    }

    @Override
    public void setDoodleMaxScale(float maxScale) {
        mMaxScale = maxScale;
    }
}
