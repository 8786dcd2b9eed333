/*
 * A freehand stroke that stamps a tinted, size-scaled brush bitmap along the points the user
 * touched. toBrush builds a stroke from the doodle's current pen, shape, size, brush description
 * and colour, and addDst appends each touch point, growing the bounds and moving the rotation
 * pivot. On each draw the stored points are resampled to even spacing and the bitmap is drawn
 * centred on each resampled point. Java serialization and JSON both save colour, brush JSON,
 * interval and points, and rebuild the bitmap from the brush image resource when read back.
 */
package com.prinera.graffiti.doodle;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.JsonReader;
import android.util.JsonWriter;
import android.util.Log;

import com.prinera.graffiti.BaseApplication;
import com.prinera.graffiti.bean.Brush;
import com.prinera.graffiti.doodle.core.IDoodle;
import com.prinera.graffiti.doodle.core.IDoodleColor;
import com.prinera.graffiti.serializable.SerialPointF;
import com.prinera.graffiti.serializable.SerialUtils;
import com.prinera.graffiti.utils.Value;
import com.google.gson.Gson;
import com.prinono.xbase.utils.BitmapUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class DoodleBrush extends DoodleRotatableItemBase {

    private String TAG = DoodleBrush.class.getSimpleName();

    /**
     * Raw touch points in the order they were added; drawing, bounds and both save formats all
     * read from this list.
     */
    ArrayList<SerialPointF> dstList = new ArrayList<>();

    /**
     * Gson text of a Brush; on reading it is parsed to find the image resource the bitmap is
     * decoded from.
     */
    private String mBrushJson;

    private Paint mPaint = new Paint();
    private RectF mBound = new RectF();

    private final Matrix mTransform = new Matrix();

    private Rect mRect = new Rect();

    /**
     * Spacing in pixels between stamps; setInterval keeps it at 1 or more.
     */
    private int mInterval;
    /**
     * Half the bitmap width, used to centre each stamp on its point and to pad the bounds.
     */
    private float mDiff = 0;

    public DoodleBrush(IDoodle doodle) {
        super(doodle, 0, 0, 0);
    }

    public DoodleBrush(final IDoodle doodle, DoodlePaintAttrs attrs) {
        super(doodle, attrs, 0, 0, 0);
    }

    public static DoodleBrush toBrush(IDoodle doodle, SerialPointF downPt) {
        DoodleBrush brush = new DoodleBrush(doodle);
        brush.setPen(doodle.getPen().copy());
        brush.setShape(doodle.getShape().copy());
        brush.setSize(doodle.getSize());
        brush.setBrushJson(doodle.getBrushJson());
        DoodleColor color = (DoodleColor) doodle.getDoodleColor().copy();
        Bitmap bitmap = BitmapUtils.makeTintBitmap(color.getBitmap(), color.getColor());
        bitmap = BitmapUtils.scaleBitmap(bitmap, doodle.getSize(), doodle.getSize());
        color.setColor(bitmap);

        brush.setDoodleColor(color);
        // Integer division, so a 41-pixel-wide bitmap gives 20.
        brush.mDiff = bitmap.getWidth() / 2;
        // The spacing is the bitmap width times a ratio; for example, with a ratio of 0.5 and
        // mDiff 20, the interval is (int)(40 * 0.5) = 20.
        brush.setInterval((int) (brush.mDiff * 2 * Value.getPaintIntervalRatio()));
        brush.addDst(downPt);
        return brush;
    }

    private void setBrushJson(String brushJson) {
        mBrushJson = brushJson;
    }

    @Override
    protected void doDraw(final Canvas canvas) {
        mPaint.reset();
        float paintSize = getSize();
        mPaint.setStrokeWidth(paintSize);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);

        Bitmap bitmap = ((DoodleColor) getDoodleColor()).getBitmap();
        int tmpInter = getInterval();
        Log.d(TAG, "bitmap interval = " + tmpInter);
        // Resampling runs on every draw, so the cost grows with stroke length.
        ArrayList<SerialPointF> tmpPointF = convertPoint(dstList, tmpInter);
        for (SerialPointF f : tmpPointF) {
            // Subtracting mDiff puts the bitmap's centre, not its top-left corner, on the point.
            canvas.drawBitmap(bitmap, f.x - mDiff, f.y - mDiff, mPaint);
        }
    }

    // Fills the path with points spaced `interval` apart so the brush bitmap is stamped evenly
    private ArrayList<SerialPointF> convertPoint(ArrayList<SerialPointF> originPoint, int interval) {
        // An empty list is returned as it is, so nothing is drawn.
        if (originPoint == null || originPoint.size() == 0) {
            return originPoint;
        }
        SerialPointF targetPoint, lastPoint;
        ArrayList<SerialPointF> resultList = new ArrayList<>();

        // Only the first raw point is kept. Later points are used only as directions, and points
        // are placed every interval along the path from the last placed point.
        lastPoint = originPoint.get(0);
        resultList.add(lastPoint);
        for (SerialPointF fp : originPoint) {
            targetPoint = fp;
            float distance = (float) Math.hypot(targetPoint.x - lastPoint.x, targetPoint.y - lastPoint.y);
            // Any leftover shorter than interval carries over to the next target. With interval 10
            // and points (0,0) then (25,0), the result is (0,0), (10,0), (20,0), and lastPoint
            // stays at (20,0).
            while (distance > interval) {
                SerialPointF intervalPoint = new SerialPointF(
                    lastPoint.x + interval * (targetPoint.x - lastPoint.x) / distance,
                    lastPoint.y + interval * (targetPoint.y - lastPoint.y) / distance);
                resultList.add(intervalPoint);
                lastPoint = intervalPoint;
                distance -= interval;
            }
        }
        return resultList;
    }

    public void addDst(SerialPointF fp) {
        dstList.add(fp);
        calcBounds(mBound, fp.x, fp.y);
        adjustBrush(true);
    }

    private void calcBounds(RectF bounds, float x, float y) {
        if (bounds == null) {
            return;
        }

        // A rect whose left and right are both 0 is treated as unset and is seeded with this
        // point.
        if (bounds.left == 0 && bounds.right == 0) {
            bounds.set(x, y, x, y);
        }

        if (x < bounds.left) {
            bounds.left = x;
        }
        if (x > bounds.right) {
            bounds.right = x;
        }

        if (y < bounds.top) {
            bounds.top = y;
        }
        if (y > bounds.bottom) {
            bounds.bottom = y;
        }
    }

    private void resetLocationBounds(Rect src) {
        if (mBound == null || (mBound.left == 0 && mBound.right == 0)) {
            return;
        }
        // Pads the point bounds by mDiff on every side so the whole bitmap at the edge points fits
        // inside.
        src.set((int) (mBound.left - mDiff), (int) (mBound.top - mDiff), (int) (mBound.right + mDiff),
            (int) (mBound.bottom + mDiff));
    }

    @Override
    protected void resetBounds(Rect src) {
        resetLocationBounds(src);
    }

    @Override
    public void setDoodleColor(IDoodleColor color) {
        super.setDoodleColor(color);
    }

    @Override
    public void setSize(float size) {
        super.setSize(size);

        if (mTransform == null) {
            return;
        }
    }

    public int getInterval() {
        return mInterval;
    }

    public void setInterval(int interval) {
        // Clamping to at least 1 keeps convertPoint's loop advancing.
        mInterval = interval <= 1 ? 1 : interval;
    }

    private void adjustBrush(boolean changed) {
        resetBounds(mRect);

        if (changed) {

            // The pivot is the centre of the padded bounds, so rotation turns the stroke about its
            // middle.
            float x = mRect.left + (mRect.width() / 2);
            float y = mRect.top + (mRect.height() / 2);
            setPivotX(x);
            setPivotY(y);
            resetBoundsScaled(getBounds());
        }

    }

    @Override
    public void writeObject(ObjectOutputStream oos) {
        // Fields are written in a fixed order (colour, brush JSON, interval, points), and
        // readObject reads them back in that same order.
        super.writeObject(oos);

        int colorHex = ((DoodleColor) getDoodleColor()).getColor();

        SerialUtils.writeObject(oos, colorHex);

        SerialUtils.writeObject(oos, mBrushJson);

        SerialUtils.writeObject(oos, mInterval);

        SerialUtils.writeObject(oos, dstList);
    }

    @Override
    public void readObject(ObjectInputStream ois) {
        // The superclass must restore size first, because getSize() is used below to scale the
        // rebuilt bitmap.
        super.readObject(ois);

        int color = (int) SerialUtils.readObject(ois);

        mBrushJson = (String) SerialUtils.readObject(ois);
        Gson gson = new Gson();
        Brush brush = gson.fromJson(mBrushJson, Brush.class);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // An inSampleSize of 2 decodes the resource at half its width and height before it is
        // tinted and scaled.
        options.inSampleSize = 2;

        Bitmap bitmap = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), brush.getImage(),
            options);
        bitmap = BitmapUtils.makeTintBitmap(bitmap, color);
        bitmap = BitmapUtils.scaleBitmap(bitmap, getSize(), getSize());

        setDoodleColor(new DoodleColor(bitmap, color));
        // mDiff is taken from the rebuilt bitmap, so stamps stay centred after loading.
        mDiff = bitmap.getWidth() / 2;

        mInterval = (int) SerialUtils.readObject(ois);

        dstList = (ArrayList<SerialPointF>) SerialUtils.readObject(ois);
        // Bounds and pivot are rebuilt from the loaded points.
        recalcBounds();
    }

    private void recalcBounds() {
        // Emptying the rect lets calcBounds seed it from the first point again.
        mBound.setEmpty();
        for (SerialPointF fp : dstList) {
            calcBounds(mBound, fp.x, fp.y);
        }
        adjustBrush(true);
    }

    @Override
    public void writeJson(JsonWriter jsonWriter) throws IOException {
        // The object is opened here rather than in the superclass, so the superclass's fields
        // share this JSON object.
        jsonWriter.beginObject();
        super.writeJson(jsonWriter);

        int colorHex = ((DoodleColor) getDoodleColor()).getColor();

        jsonWriter.name("color").value(colorHex);
        jsonWriter.name("brushJson").value(mBrushJson);
        jsonWriter.name("interval").value(mInterval);
        writeDstList(jsonWriter);
        jsonWriter.endObject();
    }

    private void writeDstList(JsonWriter jsonWriter) throws IOException {
        jsonWriter.name("dstList");
        jsonWriter.beginArray();
        for (SerialPointF point : dstList) {
            jsonWriter.beginObject();
            jsonWriter.name("x").value(point.x);
            jsonWriter.name("y").value(point.y);
            jsonWriter.endObject();
        }
        jsonWriter.endArray();
    }

    @Override
    public void readJson(JsonReader jsonReader) throws IOException {
        super.readJson(jsonReader);

        // Key names are read but not checked; values are taken by position, so this order must
        // match writeJson.
        jsonReader.nextName();
        // The colour is read as a long and narrowed to the int that writeJson wrote.
        int color = (int) jsonReader.nextLong();

        jsonReader.nextName();
        mBrushJson = jsonReader.nextString();

        Gson gson = new Gson();
        Brush brush = gson.fromJson(mBrushJson, Brush.class);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;

        Bitmap bitmap = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), brush.getImage(),
                options);
        bitmap = BitmapUtils.makeTintBitmap(bitmap, color);
        bitmap = BitmapUtils.scaleBitmap(bitmap, getSize(), getSize());

        setDoodleColor(new DoodleColor(bitmap, color));
        mDiff = bitmap.getWidth() / 2;

        jsonReader.nextName();
        mInterval = jsonReader.nextInt();

        String name = jsonReader.nextName();
        // Points are read only when the next key is dstList; otherwise the current list is kept.
        if (name.equals("dstList")) {
            readDstList(jsonReader);
        }
        recalcBounds();


    }


    /**
     * Each array entry must hold x and then y, as writeDstList writes them; the names themselves
     * are not checked.
     */
    private void readDstList(JsonReader jsonReader) throws IOException {
        dstList.clear();
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            jsonReader.beginObject();
            jsonReader.nextName();
            float x = (float) jsonReader.nextDouble();
            jsonReader.nextName();
            float y = (float) jsonReader.nextDouble();
            SerialPointF point = new SerialPointF(x, y);
            dstList.add(point);
            jsonReader.endObject();
        }
        jsonReader.endArray();
    }
}
