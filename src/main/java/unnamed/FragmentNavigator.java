package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;
import android.view.ViewAnimationUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Opens and closes a panel fragment with a circular reveal around the screen point the user
 * tapped (centreX, centreY, screen coordinates, passed in the CENTRE_X/CENTRE_Y arguments).
 */
public final class FragmentNavigator {
    private static final long DURATION = 300L;

    private FragmentNavigator() {
    }

    /**
     * Reveals view from the centre point once it is laid out. inset is the callers' screen offset
     * (bar height or width); the reveal uses the view's own position on screen instead.
     */
    public static void startEnterAnimation(final View view, final int centreX, final int centreY, int inset) {
        if (view == null) {
            return;
        }
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                v.removeOnLayoutChangeListener(this);
                if (!v.isAttachedToWindow()) {
                    return;
                }
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                int cx = centreX - location[0];
                int cy = centreY - location[1];
                float radius = (float) Math.hypot(Math.max(cx, v.getWidth() - cx), Math.max(cy, v.getHeight() - cy));
                Animator animator = ViewAnimationUtils.createCircularReveal(v, cx, cy, 0f, radius);
                animator.setDuration(DURATION);
                animator.start();
            }
        });
    }

    /** Shrinks the fragment's view into the centre point, then removes the fragment. */
    public static void startExitAnimation(final Activity activity, final Fragment fragment, int centreX, int centreY) {
        View view = fragment.getView();
        if (view == null || !view.isAttachedToWindow() || !(activity instanceof AppCompatActivity)) {
            remove(activity, fragment);
            return;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int cx = centreX - location[0];
        int cy = centreY - location[1];
        float radius = (float) Math.hypot(Math.max(cx, view.getWidth() - cx), Math.max(cy, view.getHeight() - cy));
        final View target = view;
        Animator animator = ViewAnimationUtils.createCircularReveal(view, cx, cy, radius, 0f);
        animator.setDuration(DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                target.setVisibility(View.INVISIBLE);
                remove(activity, fragment);
            }
        });
        animator.start();
    }

    private static void remove(Activity activity, Fragment fragment) {
        if (activity instanceof AppCompatActivity) {
            FragmentUtils.removeFragment((AppCompatActivity) activity, fragment.getClass());
        }
    }
}
