/*
 * Base for items the user can select, move, scale and rotate. A subclass draws its content in its
 * own coordinates and reports unscaled bounds. This class keeps the location, scale, rotation and
 * pivot and turns them into one matrix, which is used for drawing, hit testing and the selection
 * frame. Changes to colour, size, location and scale are reported to registered listeners, and the
 * size and scale setters also refresh the cached scaled bounds. The fields are saved through
 * object streams or JSON; each reader follows its writer's order by position.
 */
package com.prinera.graffiti.doodle;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.JsonReader;
import android.util.JsonWriter;

import com.prinera.graffiti.doodle.core.IDoodle;
import com.prinera.graffiti.doodle.core.IDoodleColor;
import com.prinera.graffiti.doodle.core.IDoodleItemListener;
import com.prinera.graffiti.doodle.core.IDoodlePen;
import com.prinera.graffiti.doodle.core.IDoodleSelectableItem;
import com.prinera.graffiti.doodle.core.IDoodleShape;
import com.prinera.graffiti.serializable.SerialUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * 可选择、移动、缩放和旋转的项目
 * <p>
 * The subclass draws in its own coordinates (doDraw) and gives its unscaled bounds there
 * (resetBounds). The item is drawn scaled and rotated around the pivot, then moved by the location.
 */
public abstract class DoodleRotatableItemBase implements IDoodleSelectableItem {

    private IDoodlePen mPen;
    private IDoodleShape mShape;
    private IDoodleColor mColor;
    private float mSize;
    private final PointF mLocation = new PointF();
    /**
     * Rotation in degrees, applied around the pivot.
     */
    private int mRotate;
    private float mScale = 1;
    /**
     * Centre of scaling and rotation in item coordinates; refreshBounds puts it at the middle of
     * the content.
     */
    private float mPivotX, mPivotY;
    /**
     * Bounds in the item's coordinates, scaled around the pivot.
     */
    private final Rect mBounds = new Rect();
    /**
     * Scratch rect for unscaled bounds, overwritten by refreshBounds and by contains.
     */
    private final Rect mTempRect = new Rect();
    private final Matrix mMatrix = new Matrix();
    private final Paint mFramePaint = new Paint();
    private final ArrayList<IDoodleItemListener> mListeners = new ArrayList<>();

    /**
     * Takes the doodle's current pen, shape, colour and size.
     */
    public DoodleRotatableItemBase(IDoodle doodle, int rotate, float x, float y) {
        mPen = doodle.getPen();
        mShape = doodle.getShape();
        // The colour is copied, so later doodle changes do not reach this item; pen and shape are
        // used as they are.
        mColor = doodle.getDoodleColor() == null ? null : doodle.getDoodleColor().copy();
        mSize = doodle.getSize();
        mRotate = rotate;
        mLocation.set(x, y);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(3);
        mFramePaint.setColor(Color.parseColor("#3F8CEB"));
    }

    public DoodleRotatableItemBase(IDoodle doodle, DoodlePaintAttrs attrs, int rotate, float x, float y) {
        this(doodle, rotate, x, y);
    }

    /**
     * 绘制项目内容（项目坐标）
     */
    protected abstract void doDraw(Canvas canvas);

    /**
     * Sets the unscaled bounds of the content, in the item's coordinates. Left unchanged here.
     */
    protected void resetBounds(Rect rect) {
    }

    /**
     * Sets rect to the content bounds scaled around the pivot.
     */
    public void resetBoundsScaled(Rect rect) {
        resetBounds(rect);
        // Each edge moves away from the pivot by the scale: bounds 0, 0, 100, 50 with pivot (50,
        // 25) and scale 2 give -50, -25, 150, 75. The int cast truncates toward zero.
        rect.set((int) (mPivotX + (rect.left - mPivotX) * mScale),
                (int) (mPivotY + (rect.top - mPivotY) * mScale),
                (int) (mPivotX + (rect.right - mPivotX) * mScale),
                (int) (mPivotY + (rect.bottom - mPivotY) * mScale));
    }

    /**
     * Called when the content changes size: the pivot goes back to the centre of the content.
     */
    protected void refreshBounds() {
        resetBounds(mTempRect);
        mPivotX = mTempRect.exactCenterX();
        mPivotY = mTempRect.exactCenterY();
        // Recomputed after the pivot moves, because the scaled bounds depend on it.
        resetBoundsScaled(mBounds);
    }

    public Rect getBounds() {
        return mBounds;
    }

    @Override
    public void draw(Canvas canvas) {
        int count = canvas.save();
        // One matrix maps the content onto the background, so doDraw needs to know nothing about
        // location, scale or rotation.
        canvas.concat(getMatrix());
        doDraw(canvas);
        canvas.restoreToCount(count);
    }

    @Override
    public void drawSelection(Canvas canvas) {
        int count = canvas.save();
        // mBounds already carries the scale around the pivot, so only translate and rotate are
        // left; the frame lands where draw puts the content, and its 3-pixel stroke is not scaled.
        canvas.translate(mLocation.x, mLocation.y);
        canvas.rotate(mRotate, mPivotX, mPivotY);
        canvas.drawRect(mBounds, mFramePaint);
        canvas.restoreToCount(count);
    }

    @Override
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // A scale of zero gives a matrix with no inverse, and then nothing counts as a hit.
        if (!getMatrix().invert(inverse)) {
            return false;
        }
        float[] pt = {x, y};
        inverse.mapPoints(pt);
        resetBounds(mTempRect);
        // The touch is mapped back into item coordinates and tested against the unscaled bounds,
        // so rotation is taken into account; coordinates are truncated to ints.
        return mTempRect.contains((int) pt[0], (int) pt[1]);
    }

    private Matrix getMatrix() {
        mMatrix.reset();
        // The order matters: scale and rotate about the pivot, then move. With pivot (50, 25),
        // scale 2, no rotation and location (10, 10), item point (0, 0) lands at (-40, -15).
        mMatrix.setScale(mScale, mScale, mPivotX, mPivotY);
        mMatrix.postRotate(mRotate, mPivotX, mPivotY);
        mMatrix.postTranslate(mLocation.x, mLocation.y);
        return mMatrix;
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
    public IDoodleColor getDoodleColor() {
        return mColor;
    }

    public void setDoodleColor(IDoodleColor color) {
        mColor = color;
        notifyPropertyChanged(IDoodleItemListener.PROPERTY_COLOR);
    }

    @Override
    public float getSize() {
        return mSize;
    }

    public void setSize(float size) {
        mSize = size;
        // A new size can change the content bounds, so the pivot and the scaled bounds are
        // recomputed.
        refreshBounds();
        notifyPropertyChanged(IDoodleItemListener.PROPERTY_SIZE);
    }

    @Override
    public PointF getLocation() {
        // Returns a copy, so callers cannot move the item without going through setLocation and
        // its notification.
        return new PointF(mLocation.x, mLocation.y);
    }

    @Override
    public void setLocation(float x, float y) {
        mLocation.set(x, y);
        notifyPropertyChanged(IDoodleItemListener.PROPERTY_LOCATION);
    }

    @Override
    public float getScale() {
        return mScale;
    }

    @Override
    public void setScale(float scale) {
        mScale = scale;
        // The pivot stays where it is, so scaling grows or shrinks the content around it.
        resetBoundsScaled(mBounds);
        notifyPropertyChanged(IDoodleItemListener.PROPERTY_SCALE);
    }

    public void setPivotX(float pivotX) {
        mPivotX = pivotX;
    }

    public void setPivotY(float pivotY) {
        mPivotY = pivotY;
    }

    @Override
    public void addItemListener(IDoodleItemListener listener) {
        // Null and duplicate listeners are ignored, so each listener hears a change once.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    public void removeItemListener(IDoodleItemListener listener) {
        mListeners.remove(listener);
    }

    private void notifyPropertyChanged(int property) {
        // Iterates over a copy, so a listener may add or remove listeners during its callback.
        for (IDoodleItemListener listener : new ArrayList<>(mListeners)) {
            listener.onPropertyChanged(property);
        }
    }

    /**
     * Writes pen, shape, size, location, rotation and scale. readObject reads them in this order.
     */
    public void writeObject(ObjectOutputStream oos) {
        // Pen and shape are stored by name and looked up again in readObject.
        SerialUtils.writeObject(oos, mPen.toString());
        SerialUtils.writeObject(oos, mShape.toString());
        SerialUtils.writeObject(oos, mSize);
        SerialUtils.writeObject(oos, mLocation.x);
        SerialUtils.writeObject(oos, mLocation.y);
        SerialUtils.writeObject(oos, mRotate);
        SerialUtils.writeObject(oos, mScale);
    }

    public void readObject(ObjectInputStream ois) {
        // An unknown pen name falls back to BRUSH through getPenType.
        mPen = DoodlePen.getPenType((String) SerialUtils.readObject(ois));
        mShape = DoodleShape.getShapeType((String) SerialUtils.readObject(ois));
        mSize = (float) SerialUtils.readObject(ois);
        float x = SerialUtils.readObject(ois);
        float y = SerialUtils.readObject(ois);
        mLocation.set(x, y);
        mRotate = SerialUtils.readObject(ois);
        mScale = SerialUtils.readObject(ois);
    }

    /**
     * Writes "pen" and "shape" first (JsonUtils reads them to pick the class), then the fields of
     * this class. The subclass opens and closes the object.
     */
    @Override
    public void writeJson(JsonWriter jsonWriter) throws IOException {
        // readJson reads none of these keys and takes the values by position, so their order here
        // is fixed.
        jsonWriter.name("pen").value(mPen.toString());
        jsonWriter.name("shape").value(mShape.toString());
        jsonWriter.name("size").value(mSize);
        jsonWriter.name("x").value(mLocation.x);
        jsonWriter.name("y").value(mLocation.y);
        jsonWriter.name("rotate").value(mRotate);
        jsonWriter.name("scale").value(mScale);
    }

    /**
     * Reads the fields writeJson wrote after pen and shape, in order.
     */
    @Override
    public void readJson(JsonReader jsonReader) throws IOException {
        // Each nextName skips a key without checking it, so any reordering in writeJson breaks
        // reading.
        jsonReader.nextName();
        mSize = (float) jsonReader.nextDouble();
        jsonReader.nextName();
        float x = (float) jsonReader.nextDouble();
        jsonReader.nextName();
        float y = (float) jsonReader.nextDouble();
        mLocation.set(x, y);
        jsonReader.nextName();
        mRotate = jsonReader.nextInt();
        jsonReader.nextName();
        mScale = (float) jsonReader.nextDouble();
    }
}
