package unnamed;

import android.view.GestureDetector;

import com.jalralin.collagemaker.photoproc.graphicsitems.DoodleView;

/**
 * Touch state of a {@link DoodleView}: single-finger strokes are drawn by the view itself;
 * multi-finger touches go to {@link #gestureHandler}, which only tracks the gesture so that
 * those touches draw nothing.
 */
public class DoodleController {
    public final DoodleView doodleView;
    public final GestureHelper gestureHandler;

    public DoodleController(DoodleView doodleView) {
        this.doodleView = doodleView;
        this.gestureHandler = new GestureHelper(doodleView.getContext(),
                new GestureDetector.SimpleOnGestureListener());
    }
}
