package com.jalralin.collagemaker.activity.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import java.util.Objects;

/**
 * Finishes a tab indicator animation. The wrapped callback must be a TabIndicatorCallback.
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
        TabIndicatorCallback animatorCallback =
                (TabIndicatorCallback) ((AnimationCallbackHolder) this.holder).callback;
        // The offset is reset to 0 so the strip rests on targetPosition (material TabLayout's
        // setScrollPosition sets both). A cancelled animation skips this and leaves the old
        // selection.
        animatorCallback.tabLayout.setScrollPosition(animatorCallback.targetPosition, 0.0F, true);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        Objects.requireNonNull(((AnimationCallbackHolder) this.holder).callback);
    }
}
