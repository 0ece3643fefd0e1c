package unnamed;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Closes the image preview: it shrinks back into a {@code width} x {@code height} box at the
 * bottom centre while fading out (PreviewLayoutListener's enter animation backwards), then the
 * fragment is removed.
 */
public final class PreviewLauncher {
    private PreviewLauncher() {
    }

    public static void launch(final AppCompatActivity activity, final Class<? extends Fragment> cls, int width, int height, long duration) {
        if (activity == null) {
            return;
        }
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(cls.getName());
        final View view = fragment != null ? fragment.getView() : null;
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            FragmentUtils.removeFragment(activity, cls);
            return;
        }
        view.setPivotX(view.getWidth() / 2.0f);
        view.setPivotY(view.getHeight());
        view.animate().scaleX((float) width / view.getWidth()).scaleY((float) height / view.getHeight()).alpha(0.0f)
                .setDuration(duration).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        FragmentUtils.removeFragment(activity, cls);
                    }
                }).start();
    }
}
