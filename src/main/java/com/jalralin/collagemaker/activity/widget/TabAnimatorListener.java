package com.jalralin.collagemaker.activity.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import java.util.Objects;

/**
 * Finishes a tab indicator animation. The wrapped callback must be a TabStrip.IndicatorCallback.
 */
public class TabAnimatorListener extends AnimatorListenerAdapter {
    public final AnimatorController.AnimatorHolderBase.AnimatorCallback holder;

    public TabAnimatorListener(ValueAnimatorHolder funcHolder, AnimatorController.AnimatorHolderBase.AnimatorCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Only checks that a callback is set. Start and cancel change no tab state.
        Objects.requireNonNull(((AnimationCallbackHolder) this.holder).callback);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Commit the target tab as selected once the indicator animation finishes
        CustomTabLayout.TabStrip.IndicatorCallback animatorCallback =
                (CustomTabLayout.TabStrip.IndicatorCallback) ((AnimationCallbackHolder) this.holder).callback;
        CustomTabLayout.TabStrip tabStrip = animatorCallback.tabStrip;
        tabStrip.selectedPosition = animatorCallback.targetPosition;
        // The offset is reset to 0 so the strip rests on targetPosition. A cancelled animation
        // skips this and leaves the old selection.
        tabStrip.selectionOffset = 0.0F;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        Objects.requireNonNull(((AnimationCallbackHolder) this.holder).callback);
    }
}
