/*
 * Holds one stroke: touch points in background coordinates, drawn as a smoothed freehand line or
 * as a shape spanned from the first point to the last. toPath snapshots the doodle's pen, shape,
 * size and colour when the stroke starts. addPoint then grows the point list and the smoothed Path
 * together. draw builds its paint from the stored values every time. writeJson and readJson
 * round-trip the points, replaying them through addPoint so the Path is rebuilt.
 */
package com.prinera.graffiti.doodle;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.JsonReader;
import android.util.JsonWriter;

import com.prinera.graffiti.doodle.core.IDoodle;
import com.prinera.graffiti.doodle.core.IDoodleColor;
import com.prinera.graffiti.doodle.core.IDoodleItem;
import com.prinera.graffiti.doodle.core.IDoodlePen;
import com.prinera.graffiti.doodle.core.IDoodleShape;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 笔画：手绘线，或从起点拉到终点的形状（箭头、直线、圆、矩形）
 * <p>
 * The ERASER pen clears what is under it on the items' layer, so the background shows through.
 */
public class DoodlePath implements IDoodleItem {

    private IDoodlePen mPen = DoodlePen.BRUSH;
    private IDoodleShape mShape = DoodleShape.HAND_WRITE;
    private float mSize;
    private DoodleColor mColor = new DoodleColor(Color.BLACK);
    /**
     * Touch points in background coordinates; shapes use the first and the last.
     */
    private final ArrayList<PointF> mPoints = new ArrayList<>();
    private final Path mPath = new Path();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The doodle is not kept; the attributes come from toPath or readJson.
     */
    public DoodlePath(IDoodle doodle) {
    }

    /**
     * A stroke with the doodle's pen, shape, size and colour, starting at (x, y).
     */
    public static DoodlePath toPath(IDoodle doodle, float x, float y) {
        DoodlePath path = new DoodlePath(doodle);
        path.setPen(doodle.getPen().copy());
        path.setShape(doodle.getShape().copy());
        path.mSize = doodle.getSize();
        // The colour is copied, so a later colour change on the doodle leaves this stroke as it
        // was.
        path.mColor = (DoodleColor) doodle.getDoodleColor().copy();
        path.addPoint(x, y);
        return path;
    }

    public void addPoint(float x, float y) {
        mPoints.add(new PointF(x, y));
        if (mPoints.size() == 1) {
            mPath.reset();
            mPath.moveTo(x, y);
            // a tap alone draws a dot
            mPath.lineTo(x + 0.1f, y);
        } else {
            // smooth the hand-written line: curve through the previous point to the middle
            PointF prev = mPoints.get(mPoints.size() - 2);
            // The second point restarts the path at the first point, so the tiny dot segment does
            // not stay inside the line.
            if (mPoints.size() == 2) {
                mPath.reset();
                mPath.moveTo(prev.x, prev.y);
            }
            // For points A, B and C: after B the path is moveTo A then quadTo(A, midpoint AB);
            // after C it adds quadTo(B, midpoint BC). Each curve ends halfway to the newest point,
            // so the stored path trails the finger by half a segment.
            mPath.quadTo(prev.x, prev.y, (prev.x + x) / 2, (prev.y + y) / 2);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (mPoints.isEmpty()) {
            return;
        }
        // The paint is reset first because drawArrow and the fill shapes leave a FILL style on it
        // from an earlier draw.
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mSize);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mColor.getColor());
        // CLEAR wipes the pixels under the stroke on the canvas it draws to, whatever the colour.
        if (mPen == DoodlePen.ERASER) {
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        PointF start = mPoints.get(0);
        PointF end = mPoints.get(mPoints.size() - 1);
        if (mShape == DoodleShape.ARROW) {
            drawArrow(canvas, start, end);
        } else if (mShape == DoodleShape.LINE) {
            canvas.drawLine(start.x, start.y, end.x, end.y, mPaint);
        } else if (mShape == DoodleShape.HOLLOW_CIRCLE || mShape == DoodleShape.FILL_CIRCLE) {
            if (mShape == DoodleShape.FILL_CIRCLE) {
                mPaint.setStyle(Paint.Style.FILL);
            }
            // The start is the centre and the drag length the radius: start (0, 0) and end (30,
            // 40) give a radius of 50.
            canvas.drawCircle(start.x, start.y, (float) Math.hypot(end.x - start.x, end.y - start.y), mPaint);
        } else if (mShape == DoodleShape.HOLLOW_RECT || mShape == DoodleShape.FILL_RECT) {
            if (mShape == DoodleShape.FILL_RECT) {
                mPaint.setStyle(Paint.Style.FILL);
            }
            // Min and max order the corners, so a drag in any direction gives a proper rectangle.
            canvas.drawRect(Math.min(start.x, end.x), Math.min(start.y, end.y),
                    Math.max(start.x, end.x), Math.max(start.y, end.y), mPaint);
        } else {
            if (mPoints.size() > 1) {
                // the smoothed path stops at the last middle point: finish at the last point
                Path path = new Path(mPath);
                path.lineTo(end.x, end.y);
                canvas.drawPath(path, mPaint);
            } else {
                canvas.drawPath(mPath, mPaint);
            }
        }
    }

    /**
     * A line from start to end with a filled head at the end, three strokes long (at most half
     * the arrow).
     */
    private void drawArrow(Canvas canvas, PointF start, PointF end) {
        double angle = Math.atan2(end.y - start.y, end.x - start.x);
        // The head is three stroke widths plus 10, but at most half the length: size 5 and length
        // 100 give min(25, 50) = 25.
        float head = Math.min(mSize * 3 + 10, (float) Math.hypot(end.x - start.x, end.y - start.y) / 2);
        float baseX = (float) (end.x - head * Math.cos(angle));
        float baseY = (float) (end.y - head * Math.sin(angle));
        // The shaft stops one head length short of the tip, so the filled head alone forms the
        // point.
        canvas.drawLine(start.x, start.y, baseX, baseY, mPaint);
        Path triangle = new Path();
        triangle.moveTo(end.x, end.y);
        // The two back corners lie one head length from the tip, 30 degrees to either side of the
        // shaft.
        triangle.lineTo((float) (end.x - head * Math.cos(angle - Math.PI / 6)),
                (float) (end.y - head * Math.sin(angle - Math.PI / 6)));
        triangle.lineTo((float) (end.x - head * Math.cos(angle + Math.PI / 6)),
                (float) (end.y - head * Math.sin(angle + Math.PI / 6)));
        triangle.close();
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(triangle, mPaint);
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
    public IDoodleColor getDoodleColor() {
        return mColor;
    }

    /**
     * {"pen", "shape", "size", "color", "points": [[x, y], ...]}
     */
    @Override
    public void writeJson(JsonWriter jsonWriter) throws IOException {
        jsonWriter.beginObject();
        jsonWriter.name("pen").value(mPen.toString());
        jsonWriter.name("shape").value(mShape.toString());
        jsonWriter.name("size").value(mSize);
        jsonWriter.name("color").value(mColor.getColor());
        jsonWriter.name("points").beginArray();
        for (PointF point : mPoints) {
            jsonWriter.beginArray().value(point.x).value(point.y).endArray();
        }
        jsonWriter.endArray();
        jsonWriter.endObject();
    }

    @Override
    public void readJson(JsonReader jsonReader) throws IOException {
        // Names are skipped without being checked, so fields must follow writeJson's order,
        // starting after pen and shape, which this method does not read.
        jsonReader.nextName();
        mSize = (float) jsonReader.nextDouble();
        jsonReader.nextName();
        // Read as a long and narrowed to int, so the ARGB bits written by writeJson come back
        // unchanged.
        mColor = new DoodleColor((int) jsonReader.nextLong());
        jsonReader.nextName();
        mPoints.clear();
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            jsonReader.beginArray();
            float x = (float) jsonReader.nextDouble();
            float y = (float) jsonReader.nextDouble();
            jsonReader.endArray();
            // Replaying through addPoint rebuilds the smoothed path as well as the point list.
            addPoint(x, y);
        }
        jsonReader.endArray();
    }
}
