/*
 * Takes a notch-detection result and saves the notch height to app preferences, saving 0 when no
 * notch is reported.
 */
package com.jalralin.collagemaker.activity;

import androidx.lifecycle.LifecycleObserver;
import unnamed.NotchInfo;
import unnamed.NotchListener;
import unnamed.AppPreferences;

public final class FeedbackCountListener implements NotchListener {
    public final LifecycleObserver listener;

    public FeedbackCountListener(LifecycleObserver listener) {
        this.listener = listener;
    }

    @Override
    public final void onResult(NotchInfo info) {
        int height;
        // A notch flagged as present but with height 0 or less is saved as 0, so a negative height
        // never reaches preferences.
        if (info.hasNotch && info.notchHeight > 0) {
            height = info.notchHeight;
        } else {
            height = 0;
        }
        AppPreferences.setNotchHeight(height);
    }
}
