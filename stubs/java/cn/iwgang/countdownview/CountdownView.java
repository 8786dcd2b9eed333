// Stands in for CountdownView (cn.iwgang:countdownview, not served here): a TextView showing the
// seconds left ("120s"). Ticks run on a main-looper Handler, so Robolectric's clock drives them.
// The end listener is read when the time runs out; stop() cancels without calling it.
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

public class CountdownView extends TextView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::onTick;
    private OnCountdownEndListener onCountdownEndListener;
    private long endTime;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(long millisecond) {
        handler.removeCallbacks(tick);
        endTime = SystemClock.uptimeMillis() + millisecond;
        onTick();
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        onCountdownEndListener = listener;
    }

    private void onTick() {
        long left = endTime - SystemClock.uptimeMillis();
        if (left <= 0) {
            setText("0s");
            if (onCountdownEndListener != null) {
                onCountdownEndListener.onEnd(this);
            }
            return;
        }
        setText(((left + 999) / 1000) + "s");
        long untilNextSecond = left % 1000;
        handler.postDelayed(tick, untilNextSecond == 0 ? 1000 : untilNextSecond);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }
}
