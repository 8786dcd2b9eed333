/*
 * Fades a progress view out over one second and then removes it from layout, as helpers on a
 * generic activity base that adds a presenter type to the title-bar activity.
 */
package com.prinono.base.base;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

public class BaseWebViewActivity<P extends BasePresenter> extends BaseTitleBarActivity<P> {
    public void hideProgress(final View progressBar) {
        // getDismissAnim builds a new set on each call, so the listener attached here belongs to
        // this fade only.
        AnimationSet anim = getDismissAnim(BaseWebViewActivity.this);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE is set once the fade ends, because without fillAfter the view returns to
                // full opacity after the animation.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        progressBar.startAnimation(anim);//开始动画
    }

    /**
     * 加载动画
     *
     * @param context 上下文
     * @return 动画
     */
    public AnimationSet getDismissAnim(Context context) {
        AnimationSet set = new AnimationSet(context, null);
        // Opacity runs from 1.0 (opaque) to 0.0 (invisible) over the 1000 ms set below.
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);

        alpha.setDuration(1000);

        set.addAnimation(alpha);
        return set;
    }
}
