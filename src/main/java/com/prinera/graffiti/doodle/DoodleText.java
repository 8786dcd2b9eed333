/*
 * Draws a string as a canvas item whose local origin is the top left of the text, not its
 * baseline. The constructor fixes the pen to TEXT and hands colour and size to the base.
 * resetBounds and doDraw measure the string the same way, so the reported box matches the drawn
 * glyphs.
 */
package com.prinera.graffiti.doodle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.prinera.graffiti.doodle.core.IDoodle;
import com.prinera.graffiti.doodle.core.IDoodleColor;

/**
 * 文字：size 为字号，location 为左上角
 */
public class DoodleText extends DoodleRotatableItemBase {

    private String mText;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DoodleText(IDoodle doodle, String text, float size, IDoodleColor color, float x, float y) {
        super(doodle, 0, x, y);
        setPen(DoodlePen.TEXT);
        mText = text;
        setDoodleColor(color);
        setSize(size);
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
        // Text changes alter the measured box, so the base is asked to refresh the bounds.
        refreshBounds();
    }

    @Override
    protected void resetBounds(Rect rect) {
        if (mText == null) {
            rect.setEmpty();
            return;
        }
        mPaint.setTextSize(getSize());
        mPaint.getTextBounds(mText, 0, mText.length(), rect);
        // getTextBounds measures from the baseline, so top is negative. Shifting by -top moves the
        // box to start at 0: top -30 and bottom 8 become 0..38.
        rect.offset(0, -rect.top);
    }

    @Override
    protected void doDraw(Canvas canvas) {
        Rect bounds = new Rect();
        mPaint.setTextSize(getSize());
        mPaint.setColor(((DoodleColor) getDoodleColor()).getColor());
        mPaint.getTextBounds(mText, 0, mText.length(), bounds);
        canvas.drawText(mText, 0, -bounds.top, mPaint);
    }
}
