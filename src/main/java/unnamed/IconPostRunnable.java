package unnamed;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

/**
 * Posted to an animated icon (the remove-ads page's GIF view) once it is laid out: starts the
 * icon's animation while its fragment is still shown.
 */
public class IconPostRunnable implements Runnable {
    public final Fragment fragment;
    public final ImageView view;
    public final int flag;

    public IconPostRunnable(Fragment fragment, ImageView view, int flag) {
        this.fragment = fragment;
        this.view = view;
        this.flag = flag;
    }

    @Override
    public void run() {
        if (!fragment.isAdded()) {
            return;
        }
        Drawable drawable = view.getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }
}
