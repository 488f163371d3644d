/*
 * Plays a press-style bounce on a view: it scales both axes from full size to 70% and back over
 * 200 ms with ease-in-out timing, then runs an optional callback when the animation ends. It uses
 * the NineOldAndroids animator classes. Errors from building the animation or from the callback
 * are caught and printed, so callers never see them.
 */
package com.misano.digidentall.util;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public final class BounceAnimator {
    public static void playBounce(View target, final Runnable runnable) {
        try {
            final AnimatorSet set = new AnimatorSet();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX",
                    new float[]{1f, 0.7f, 1f});
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", new float[]{1f, 0.7f, 1f});
            set.playTogether(scaleX, scaleY);
            set.setDuration(200L);
            set.setInterpolator(new AccelerateDecelerateInterpolator());
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animator) {
                    try {
                        // A null runnable just plays the animation.
                        if (runnable != null) {
                            runnable.run();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            set.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
