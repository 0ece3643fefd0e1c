package com.jalralin.collagemaker.activity.widget;

/**
 * The tab indicator animation of a CustomTabLayout heading for targetPosition (read by
 * TabAnimatorListener when the animation ends).
 */
public class TabIndicatorCallback implements AnimatorController.UpdateCallback {
    public final CustomTabLayout tabLayout;
    public final int targetPosition;

    public TabIndicatorCallback(CustomTabLayout tabLayout, int targetPosition) {
        this.tabLayout = tabLayout;
        this.targetPosition = targetPosition;
    }
}
