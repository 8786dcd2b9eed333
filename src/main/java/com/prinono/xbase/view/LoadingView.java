/*
 * Shows a blocking loading overlay over an Activity's window. A full-screen transparent layout
 * swallows every touch and centres a black rounded box that holds a ProgressBar. showProgress and
 * hideProgress keep a counter, so the overlay is attached on the first show and removed only when
 * the count returns to zero.
 */
package com.prinono.xbase.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * @Description 请求数据的加载框
 */
public class LoadingView {
    private Context context;
    private RelativeLayout relativeLayout;
    private RelativeLayout relative;
    private RelativeLayout.LayoutParams mParams;
    private DisplayMetrics metrics;
    private Window parentWindow;
    private ProgressBar progressBar;

    /**
     * The number of showProgress calls not yet matched by hideProgress.
     */
    private int count = 0;

    public LoadingView(Context context) {
        this.context = context;
        getScreenWidth();

        // The cast requires the context to be an Activity; any other context throws
        // ClassCastException.
        parentWindow = ((Activity) context).getWindow();
        progressBar = new ProgressBar(context);
        relativeLayout = new RelativeLayout(context);
        relativeLayout.setGravity(Gravity.CENTER);
        relativeLayout.setBackgroundColor(Color.TRANSPARENT);

        // Returning true consumes every touch, so views under the overlay get no input while it is
        // shown.
        relativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        relative = new RelativeLayout(context);
        relative.setGravity(Gravity.CENTER);
        relative.addView(progressBar);


        // An opaque black rectangle with 5dp corners behind the spinner, padded by 10dp on each
        // side below.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(dip2Px(5));
        gradientDrawable.setColor(Color.argb(255, 0, 0, 0));
        relative.setBackground(gradientDrawable);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        relative.setPadding(dip2Px(10), dip2Px(10), dip2Px(10), dip2Px(10));
        relativeLayout.addView(relative, layoutParams);
        mParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

    }

    public static LoadingView instance(Context context) {
        return new LoadingView(context);
    }

    public int getCount() {
        return count;
    }

    public void showProgress() {
        // Attaches only when nothing is pending and the overlay has no parent; nested calls just
        // count up.
        if (count == 0 && this.relativeLayout.getParent() == null) {
            count++;
            parentWindow.addContentView(this.relativeLayout, mParams);
        } else {
            count++;
        }
    }


    public void hideProgress() {
        // Example: show, show, hide leaves the count at 1 and the overlay stays; a second hide
        // brings it to 0 and removes it.
        count--;
        if (count == 0 && ((ViewGroup) this.relativeLayout.getParent()) != null) {
            ((ViewGroup) this.relativeLayout.getParent()).removeView(this.relativeLayout);
        }
    }

    private void getScreenWidth() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics = new DisplayMetrics());
    }

    /**
     * Converts dp to pixels with the display density; at density 2.0, 5dp gives 10px, cut to an
     * int.
     */
    private int dip2Px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, context.getResources().getDisplayMetrics());
    }
}
