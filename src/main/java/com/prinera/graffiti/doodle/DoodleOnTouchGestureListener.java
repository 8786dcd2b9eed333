package com.prinera.graffiti.doodle;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.prinera.graffiti.doodle.core.IDoodle;
import com.prinera.graffiti.doodle.core.IDoodleItem;
import com.prinera.graffiti.doodle.core.IDoodleSelectableItem;
import com.prinera.graffiti.serializable.SerialPointF;

import java.util.List;

/**
 * 画布的手势
 * <p>
 * Drawing mode: a drag draws a stroke with the doodle's pen and shape (picture brushes make a
 * DoodleBrush), a tap draws a dot. Edit mode: a tap picks the stamp or text under it, or drops the
 * selection, or asks the listener to create an item there; a drag moves the selected item, or
 * the canvas when nothing is selected. Two fingers zoom the selected item (if allowed) or the canvas.
 */
public class DoodleOnTouchGestureListener extends GestureDetector.SimpleOnGestureListener
        implements ScaleGestureDetector.OnScaleGestureListener {

    public interface ISelectionListener {

        void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected);

        /**
         * 在 (x, y)（背景坐标）创建一个项目
         */
        void onCreateSelectableItem(IDoodle doodle, float x, float y);
    }

    private static final float MIN_ITEM_SCALE = 0.1f, MAX_ITEM_SCALE = 10f;

    private final DoodleView mDoodle;
    private final ISelectionListener mSelectionListener;
    private boolean mSupportScaleItem = true;
    private IDoodleSelectableItem mSelectedItem;
    /**
     * The stroke being drawn, a DoodlePath or a DoodleBrush.
     */
    private IDoodleItem mCurrentStroke;
    /**
     * The last touch point, background coordinates.
     */
    private float mLastX, mLastY;
    /**
     * Two fingers were used since the last down: the rest of the gesture neither draws nor taps.
     */
    private boolean mScaling;

    public DoodleOnTouchGestureListener(DoodleView doodle, ISelectionListener listener) {
        mDoodle = doodle;
        mSelectionListener = listener;
    }

    public void setSupportScaleItem(boolean supportScaleItem) {
        mSupportScaleItem = supportScaleItem;
    }

    public IDoodleSelectableItem getSelectedItem() {
        return mSelectedItem;
    }

    /**
     * Selects the item (null drops the selection) and tells the listener: the old item
     * unselected, then the new one selected.
     */
    public void setSelectedItem(IDoodleSelectableItem item) {
        IDoodleSelectableItem old = mSelectedItem;
        if (old == item) {
            return;
        }
        mSelectedItem = item;
        mDoodle.setSelectedItem(item);
        if (old != null) {
            mSelectionListener.onSelectedItem(mDoodle, old, false);
        }
        if (item != null) {
            mSelectionListener.onSelectedItem(mDoodle, item, true);
        }
        mDoodle.refresh();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        mScaling = false;
        mCurrentStroke = null;
        mLastX = mDoodle.toX(e.getX());
        mLastY = mDoodle.toY(e.getY());
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (mScaling || e2.getPointerCount() > 1) {
            return false;
        }
        float x = mDoodle.toX(e2.getX());
        float y = mDoodle.toY(e2.getY());
        if (mDoodle.isEditMode()) {
            if (mSelectedItem != null) {
                PointF location = mSelectedItem.getLocation();
                mSelectedItem.setLocation(location.x + x - mLastX, location.y + y - mLastY);
            } else {
                mDoodle.setDoodleTranslation(mDoodle.getDoodleTranslationX() - distanceX,
                        mDoodle.getDoodleTranslationY() - distanceY);
                x = mDoodle.toX(e2.getX());
                y = mDoodle.toY(e2.getY());
            }
        } else {
            if (mCurrentStroke == null) {
                mCurrentStroke = newStroke(mLastX, mLastY);
            }
            addPoint(mCurrentStroke, x, y);
        }
        mLastX = x;
        mLastY = y;
        mDoodle.refresh();
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (mScaling) {
            return false;
        }
        float x = mDoodle.toX(e.getX());
        float y = mDoodle.toY(e.getY());
        if (mDoodle.isEditMode()) {
            IDoodleSelectableItem item = findItem(x, y);
            if (item != null) {
                setSelectedItem(item);
            } else if (mSelectedItem != null) {
                setSelectedItem(null);
            } else {
                mSelectionListener.onCreateSelectableItem(mDoodle, x, y);
            }
        } else if (mDoodle.getShape() == DoodleShape.HAND_WRITE || mDoodle.getShape() == DoodleShape.BRUSH_WRITE) {
            newStroke(x, y);
        }
        mDoodle.refresh();
        return true;
    }

    /**
     * Called by the detector when the last finger is lifted: the stroke is finished.
     */
    public void onUpOrCancel() {
        mCurrentStroke = null;
        mDoodle.refresh();
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        mScaling = true;
        // the first finger started a stroke before the second came: it was not meant
        if (mCurrentStroke != null) {
            mDoodle.removeItem(mCurrentStroke);
            mCurrentStroke = null;
        }
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float factor = detector.getScaleFactor();
        if (mDoodle.isEditMode() && mSelectedItem != null && mSupportScaleItem) {
            float scale = mSelectedItem.getScale() * factor;
            mSelectedItem.setScale(Math.max(MIN_ITEM_SCALE, Math.min(MAX_ITEM_SCALE, scale)));
        } else {
            mDoodle.setDoodleScale(mDoodle.getDoodleScale() * factor,
                    mDoodle.toX(detector.getFocusX()), mDoodle.toY(detector.getFocusY()));
        }
        mDoodle.refresh();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    /**
     * Starts a stroke at (x, y) with the doodle's pen, shape, size and colour and adds it.
     */
    private IDoodleItem newStroke(float x, float y) {
        IDoodleItem stroke;
        if (mDoodle.getShape() == DoodleShape.BRUSH_WRITE
                && mDoodle.getDoodleColor() instanceof DoodleColor
                && ((DoodleColor) mDoodle.getDoodleColor()).getBitmap() != null) {
            stroke = DoodleBrush.toBrush(mDoodle, new SerialPointF(x, y));
        } else {
            stroke = DoodlePath.toPath(mDoodle, x, y);
        }
        mDoodle.addItem(stroke);
        return stroke;
    }

    private void addPoint(IDoodleItem stroke, float x, float y) {
        if (stroke instanceof DoodleBrush) {
            ((DoodleBrush) stroke).addDst(new SerialPointF(x, y));
        } else {
            ((DoodlePath) stroke).addPoint(x, y);
        }
    }

    /**
     * The topmost stamp, photo or text at (x, y); strokes are not picked.
     */
    private IDoodleSelectableItem findItem(float x, float y) {
        List<IDoodleItem> items = mDoodle.getAllItem();
        for (int i = items.size() - 1; i >= 0; i--) {
            IDoodleItem item = items.get(i);
            if (item instanceof IDoodleSelectableItem
                    && (item.getPen() == DoodlePen.BITMAP || item.getPen() == DoodlePen.TEXT)
                    && ((IDoodleSelectableItem) item).contains(x, y)) {
                return (IDoodleSelectableItem) item;
            }
        }
        return null;
    }
}
