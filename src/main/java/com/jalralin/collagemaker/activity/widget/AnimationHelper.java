package com.jalralin.collagemaker.activity.widget;

import android.view.animation.Animation;

/**
 * Animation helpers for the widgets.
 */
public class AnimationHelper {

    /**
     * An AnimationListener with empty callbacks; subclasses override the ones they need.
     */
    public static class SimpleAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
