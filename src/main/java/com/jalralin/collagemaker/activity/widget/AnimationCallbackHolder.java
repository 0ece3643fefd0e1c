/*
 * Stores an update callback that TabAnimatorListener casts back out on animation start, end and
 * cancel.
 */
package com.jalralin.collagemaker.activity.widget;

public class AnimationCallbackHolder implements AnimatorController.AnimatorHolderBase.AnimatorCallback {
    public final AnimatorController.UpdateCallback callback;

    public AnimationCallbackHolder(AnimatorController animatorController, AnimatorController.UpdateCallback callback) {
        this.callback = callback;
    }
}
