/*
 * Delivers progress events to a UIProgressListener on the main thread: a message whose what is
 * UPDATE, START or FINISH and whose obj is a ProgressModel is unpacked into current bytes, content
 * length and done flag and passed to the matching abstract method. The listener is held weakly, so
 * once it has been collected these event messages are dropped silently.
 */
package com.prinono.xbase.net.coreprogress.listener.impl.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prinono.xbase.net.coreprogress.listener.impl.UIProgressListener;
import com.prinono.xbase.net.coreprogress.listener.impl.model.ProgressModel;

import java.lang.ref.WeakReference;

public abstract class ProgressHandler extends Handler {
    public static final int UPDATE = 0x01;
    public static final int START = 0x02;
    public static final int FINISH = 0x03;
    /**
     * Weak so queued messages do not keep the listener, and whatever holds it, reachable.
     */
    private final WeakReference<UIProgressListener> mUIProgressListenerWeakReference;

    public ProgressHandler(UIProgressListener uiProgressListener) {
        // Bound to the main looper so handleMessage and the abstract callbacks run on the UI
        // thread whichever thread sends the message.
        super(Looper.getMainLooper());
        mUIProgressListenerWeakReference = new WeakReference<>(uiProgressListener);
    }

    @Override
    public void handleMessage(Message msg) {
        UIProgressListener listener;
        ProgressModel progressModel;
        switch (msg.what) {
            case UPDATE:
                listener = mUIProgressListenerWeakReference.get();
                if (listener != null) {
                    // For these three codes obj must be a ProgressModel; anything else fails this
                    // cast.
                    progressModel = (ProgressModel) msg.obj;
                    progress(listener, progressModel.getCurrentBytes(), progressModel.getContentLength(), progressModel.isDone());
                }
                break;
            case START:
                listener = mUIProgressListenerWeakReference.get();
                if (listener != null) {
                    progressModel = (ProgressModel) msg.obj;
                    start(listener, progressModel.getCurrentBytes(), progressModel.getContentLength(), progressModel.isDone());
                }
                break;
            case FINISH:
                listener = mUIProgressListenerWeakReference.get();
                if (listener != null) {
                    progressModel = (ProgressModel) msg.obj;
                    finish(listener, progressModel.getCurrentBytes(), progressModel.getContentLength(), progressModel.isDone());
                }
                break;
            default:
                // Other what values fall through to Handler's default handling.
                super.handleMessage(msg);
                break;

        }


    }


    public abstract void progress(UIProgressListener listener, long currentBytes, long contentLength, boolean done);
    public abstract void start(UIProgressListener listener, long currentBytes, long contentLength, boolean done);
    public abstract void finish(UIProgressListener listener, long currentBytes, long contentLength, boolean done);
}
