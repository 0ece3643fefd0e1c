/*
 * Holds one shared default value interpolator, IndexedRunnable.ONE.
 */
package com.jalralin.collagemaker.activity.widget;

import unnamed.IndexedRunnable;

public class AnimatorDefaults {
    public static final AnimatorController.ValueInterpolator interpolator = IndexedRunnable.ONE;
}
