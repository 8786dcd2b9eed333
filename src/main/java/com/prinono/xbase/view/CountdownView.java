/*
 * Draws a countdown ring: a filled centre circle, a ring drawn in the inner-circle colour, a
 * progress arc that grows clockwise from 12 o'clock, and centred text. All sizes and colours come
 * from the view's XML attributes. startProgress stores the end listener and starts a
 * CountDownRunnable on a new thread with this view and the total time. invalidate(int) stores the
 * current value and requests a redraw, and onDraw turns the gap between borderAlpha and
 * currentAlpha into the arc's sweep.
 */
package com.prinono.xbase.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.prinono.xbase.R;
import com.prinono.xbase.runnable.CountDownRunnable;

/**
 * 圆形文字倒计时
 */
public class CountdownView extends View {

    private String text = "";  // 提示文本
    private float textSize = 20; // 提示文本字体大小
    private float topOffset = 60; // 提示文本相对中心的偏移量
    private int textColor; // 字体颜色

    private int borderColor; // 边框颜色
    private int progressColor; // 进度颜色
    private int circleColor; //内圆颜色

    private int borderAlpha = 100; // 透明值,100进度从1-100，60则从1-60
    /**
     * Starts equal to borderAlpha and counts toward 0; onDraw reads it to size the arc.
     */
    private int currentAlpha = 100; // 当前透明值

    private float circleRadius; //  圆半径
    private float circleAndBorderRadius; //圆加边框半径，即将圆加边框视为一个圆时的半径
    private float borderWidth; //边框宽度

    private Paint pProgress; //中心圆的画笔
    private Paint pBorder; // 边框的画笔
    private Paint pCircle; // 内框画笔,用于填补进度未覆盖的空白
    private Paint pText; // 中心文本画笔

    private int halfWidth; // 视图的水平方向中心点
    private int halfHeight; // 视图的垂直方向中心点

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Each attribute falls back to the default given here when the layout omits it, so the
        // text size becomes 0 unless circleTextSize is set, replacing the field's initial 20.
        TypedArray typedArray=context.getTheme().obtainStyledAttributes(attrs,R.styleable.CountdownView,0,0);
        circleRadius=typedArray.getDimension(R.styleable.CountdownView_circleRadius,80);
        circleColor=typedArray.getColor(R.styleable.CountdownView_circleColor, Color.TRANSPARENT);
        borderColor=typedArray.getColor(R.styleable.CountdownView_circleBorderColor,Color.WHITE);
        progressColor=typedArray.getColor(R.styleable.CountdownView_circleProgressColor, Color.WHITE);
        borderWidth=typedArray.getDimension(R.styleable.CountdownView_circleBorderWidth, 10);
        borderAlpha=typedArray.getInteger(R.styleable.CountdownView_circleBorderAlpha,100);
        // Starting full gives a zero sweep, so no progress arc shows before the countdown begins.
        currentAlpha=borderAlpha;
        text=typedArray.getString(R.styleable.CountdownView_circleText);
        if (text == null) text = "";
        textSize=typedArray.getDimension(R.styleable.CountdownView_circleTextSize, 0);
        textColor=typedArray.getColor(R.styleable.CountdownView_circleTextColor, Color.WHITE);
        typedArray.recycle();

        //计算出圆加边框的半径
        circleAndBorderRadius = circleRadius + borderWidth / 2;

        pProgress = new Paint();
        pProgress.setAntiAlias(true);
        pProgress.setColor(progressColor);
        pProgress.setStyle(Paint.Style.FILL);

        pBorder = new Paint();
        pBorder.setAntiAlias(true);
        pBorder.setColor(borderColor);
        pBorder.setStyle(Paint.Style.STROKE);
        pBorder.setStrokeWidth(borderWidth);

        pCircle = new Paint();
        pCircle.setAntiAlias(true);
        pCircle.setColor(circleColor);
        pCircle.setStyle(Paint.Style.STROKE);
        pCircle.setStrokeWidth(borderWidth);

        pText = new Paint();
        pText.setAntiAlias(true);
        pText.setStyle(Paint.Style.FILL);
        pText.setColor(textColor);
        pText.setTextSize(textSize);
    }

    public int getCurrentAlpha() {
        return currentAlpha;
    }

    /**
     * 设置当前透明值
     *
     * @param alpha 透明值
     */
    public void invalidate(int alpha) {
        // postInvalidate works whichever thread the countdown calls this from.
        this.currentAlpha = alpha;
        postInvalidate();
        // The end is told once, when the count reaches 0, whether or not the view is drawn.
        if (alpha == 0 && iTimeout != null) {
            // Posting puts timeOut on the UI thread's queue, so the callback runs on the main
            // thread even when the countdown calls from its worker thread.
            post(iTimeout::timeOut);
        }
    }

    /**
     * 开始进度
     *
     * @param totalMills 进度总时间
     * @param outListener    倒计时结束后的回调
     */
    public void startProgress(long totalMills, ITimeout outListener) {
        // The listener is stored before the thread starts, so it is already set when the count
        // reaches 0.
        this.iTimeout = outListener;

        // Each call starts another thread; nothing here stops a thread that is already running.
        new Thread(new CountDownRunnable(this, totalMills)).start();

    }

    private ITimeout iTimeout;

    /**
     * 结束后执行的方法
     */
    public interface ITimeout {
        void timeOut();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Recomputed on every draw, so the drawing stays centred after a resize.
        halfWidth = getWidth() / 2;
        halfHeight = getHeight() / 2;

        //绘制中心圆
        canvas.drawCircle(halfWidth, halfHeight, circleRadius, pProgress);

        // Sweep example: with borderAlpha 100 and currentAlpha 75, the sweep is (100 − 75) × 360 /
        // 100 = 90°, a quarter ring from 12 o'clock to 3 o'clock; at 0 it is a full 360°.
        if (currentAlpha >= 0) { //当透明还有进度
            //视为圆加边框的区域，注意RectF定义的距离是边与宽高的关系
            RectF rectF = new RectF();
            // With radius 80 and border 10, circleAndBorderRadius is 85, so the box spans centre ±
            // 85, and a 10px stroke on that path covers radii 80 to 90, touching the filled
            // circle.
            rectF.left = halfWidth - circleAndBorderRadius;
            rectF.top = halfHeight - circleAndBorderRadius;
            rectF.right = halfWidth - circleAndBorderRadius + circleAndBorderRadius * 2;
            rectF.bottom = halfHeight - circleAndBorderRadius + circleAndBorderRadius * 2;

            //绘制圆形内圆遮挡进度边框有空隙的部分
            canvas.drawArc(rectF, -90, -360, false, pCircle);

            //绘制圆形进度
            canvas.drawArc(rectF, -90, (borderAlpha - currentAlpha) * 360.0F / borderAlpha, false, pBorder);

            //绘制文本
            float width = pText.measureText(text, 0, text.length());
            // x subtracts half the measured width to centre the text; y puts the baseline
            // topOffset/4 = 15px below the centre.
            canvas.drawText(text, halfWidth - width / 2, halfHeight + topOffset / 4, pText);
        }
    }

}
