/*
 * Holds the single ValueAnimator that AnimatorController reaches by casting its holder.
 */
package com.jalralin.collagemaker.activity.widget;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;

@TargetApi(12)
public class ValueAnimatorHolder extends AnimatorController.AnimatorHolderBase {
    public final ValueAnimator animator = new ValueAnimator();
}
