package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

/**
 * AnimatorListener that counts started animations on the bottom app bar and clears its {@code p0} when one ends.
 */
public class BottomAppBarAnimatorListener extends AnimatorListenerAdapter {
    public final BottomAppBar bottomAppBar;

    public BottomAppBarAnimatorListener(BottomAppBar bottomAppBar) {
        this.bottomAppBar = bottomAppBar;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Incremented on every start. This listener never decrements it.
        bottomAppBar.t0++;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // BottomAppBar.w runs while p0 still holds its old value. p0 is cleared only afterwards.
        BottomAppBar.w(bottomAppBar);
        bottomAppBar.p0 = null;
    }
}
