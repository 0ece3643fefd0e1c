/*
 * Routes update listening, cancelling and running checks to the ValueAnimator inside its holder,
 * and declares the callback and holder types that the widget animations share. Each of the three
 * methods casts the holder to ValueAnimatorHolder, so the holder given to the constructor must be
 * one, or these calls throw ClassCastException.
 */
package com.jalralin.collagemaker.activity.widget;

import unnamed.ItemSwapConsumer;
import unnamed.WidgetAnimationUpdateListener;

public class AnimatorController {
    public final AnimatorHolderBase holder;

    public static abstract class AnimatorHolderBase {

        public interface AnimatorCallback {
        }

        public interface AnimatorListener {
        }
    }

    public static class AnimatorEntry implements UpdateCallback {
    }

    public interface AnimationHandler {
        void onUpdate(AnimatorController animatorController);
    }

    public interface ValueInterpolator {
    }

    public interface UpdateCallback {
    }

    public AnimatorController(AnimatorHolderBase holder) {
        this.holder = holder;
    }

    /**
     * Each call adds another update listener, and listeners added earlier stay attached to the
     * same animator.
     */
    public void setUpdateListener(AnimationHandler handler) {
        ((ValueAnimatorHolder) this.holder).animator.addUpdateListener(new WidgetAnimationUpdateListener(new ItemSwapConsumer(this, handler)));
    }

    public void cancel() {
        ((ValueAnimatorHolder) this.holder).animator.cancel();
    }

    public boolean isRunning() {
        return ((ValueAnimatorHolder) this.holder).animator.isRunning();
    }
}
