/*
 * Draws a picture as an item that can be moved, scaled and rotated: size is the drawn width, and
 * the height follows the picture's aspect ratio, in item coordinates that the base class maps onto
 * the background. The picture comes from a drawable resource or from a Bitmap. When a resource id
 * is set, writeJson saves only the id and readJson decodes it again; otherwise the pixels are
 * saved as PNG.
 */
package com.prinera.graffiti.doodle;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Base64;
import android.util.JsonReader;
import android.util.JsonWriter;

import com.prinera.graffiti.doodle.core.IDoodle;
import com.prinono.xbase.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 贴图：一张图片，size 为它的宽度，location 为左上角
 */
public class DoodleBitmap extends DoodleRotatableItemBase {

    private Bitmap mBitmap;
    /**
     * The drawable the picture was decoded from, 0 for a picture from a file.
     */
    private int mRes;
    private final RectF mDst = new RectF();
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    /**
     * An empty item, filled by readJson.
     */
    public DoodleBitmap(IDoodle doodle) {
        super(doodle, 0, 0, 0);
        setPen(DoodlePen.BITMAP);
    }

    /**
     * size is the width; setSize also recomputes the bounds and centres the pivot on them, which
     * is why mBitmap is set first.
     */
    public DoodleBitmap(IDoodle doodle, Bitmap bitmap, float size, float x, float y) {
        super(doodle, 0, x, y);
        setPen(DoodlePen.BITMAP);
        mBitmap = bitmap;
        setSize(size);
    }

    /**
     * A stamp from the drawable res, in the middle of the background, at most half its width.
     */
    public DoodleBitmap(IDoodle doodle, int res) {
        this(doodle);
        mRes = res;
        mBitmap = decode(res);
        Bitmap bg = doodle.getBitmap();
        // The stamp keeps its own width up to half the background: an 800-pixel stamp on a
        // 1000-pixel background is drawn 500 wide.
        float width = Math.min(mBitmap.getWidth(), bg.getWidth() / 2f);
        setSize(width);
        Rect bounds = getBounds();
        // Scale is still 1, so the bounds equal the unscaled ones; in that example the left edge
        // lands at (1000 - 500) / 2 = 250.
        setLocation((bg.getWidth() - bounds.width()) / 2f, (bg.getHeight() - bounds.height()) / 2f);
    }

    private static Bitmap decode(int res) {
        return BitmapFactory.decodeResource(Utils.getContext().getResources(), res);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        // Clearing the resource makes writeJson store this picture's pixels instead of the old
        // resource id.
        mRes = 0;
        refreshBounds();
    }

    @Override
    protected void resetBounds(Rect rect) {
        if (mBitmap == null) {
            rect.setEmpty();
            return;
        }
        // Height keeps the aspect ratio: size 200 on a 400 by 300 picture gives 150, so the bounds
        // become 0, 0, 200, 150.
        float height = getSize() * mBitmap.getHeight() / mBitmap.getWidth();
        rect.set(0, 0, Math.round(getSize()), Math.round(height));
    }

    @Override
    protected void doDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        float height = getSize() * mBitmap.getHeight() / mBitmap.getWidth();
        // Drawn in item coordinates; the base class's draw wraps this in the scale, rotation and
        // location.
        mDst.set(0, 0, getSize(), height);
        canvas.drawBitmap(mBitmap, null, mDst, mPaint);
    }

    /**
     * After the base fields: "res" for a stamp, else "image", the picture as Base64 PNG.
     */
    @Override
    public void writeJson(JsonWriter jsonWriter) throws IOException {
        jsonWriter.beginObject();
        super.writeJson(jsonWriter);
        if (mRes != 0) {
            jsonWriter.name("res").value(mRes);
        } else {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            jsonWriter.name("image").value(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        }
        jsonWriter.endObject();
    }

    @Override
    public void readJson(JsonReader jsonReader) throws IOException {
        super.readJson(jsonReader);
        // The name that follows the base fields chooses the source; any name other than res is
        // read as the Base64 image.
        if (jsonReader.nextName().equals("res")) {
            mRes = jsonReader.nextInt();
            mBitmap = decode(mRes);
        } else {
            byte[] png = Base64.decode(jsonReader.nextString(), Base64.NO_WRAP);
            mBitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        }
        // The bounds depend on the new picture, so they and the pivot are recomputed after
        // decoding.
        refreshBounds();
    }
}
