package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import com.jalralin.collagemaker.CollageMakerApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawing layer of the doodle tool, as large as the canvas. It keeps the strokes drawn
 * ({@link #paths}), the undone ones ({@link #redoPaths}) and, per opening of the tool, the
 * strokes that existed before ({@link #history}).
 */
public class DoodleTool extends BaseItem {
    public final List<DoodlePath> paths = new ArrayList<>();
    public final List<DoodlePath> redoPaths = new ArrayList<>();
    public final List<List<DoodlePath>> history = new ArrayList<>();
    public int paintColor = 0xFFFFFFFF;
    /** Brush width in dp. */
    public float strokeWidth = 8f;
    public boolean isEraser;
    /** Strokes changed since the tool was opened or last applied. */
    public boolean modified;

    public DoodleTool() {
        context = CollageMakerApplication.getAppContext();
    }

    /** The stroke being drawn, or null. */
    public DoodlePath getCurrentPath() {
        return paths.isEmpty() ? null : paths.get(paths.size() - 1);
    }

    /** Extends the current stroke to the point; a new stroke drops what was undone. */
    public void updatePath(PointF point) {
        DoodlePath path = getCurrentPath();
        if (path == null) {
            return;
        }
        path.addPoint(point);
        redoPaths.clear();
        modified = true;
    }

    /** Commits the strokes: the state saved when the tool opened is no longer needed. */
    public void applyDoodle() {
        history.clear();
        redoPaths.clear();
        modified = false;
    }

    public void draw(Canvas canvas) {
        if (paths.isEmpty()) {
            return;
        }
        // A separate layer lets eraser strokes clear only the doodle, not what lies below it.
        int save = canvas.saveLayer(null, null);
        for (DoodlePath path : paths) {
            canvas.drawPath(path, path.paint);
        }
        canvas.restoreToCount(save);
    }

    @Override
    public void draw2(Canvas canvas) {
        draw(canvas);
    }

    /** Draws the strokes into the saved picture, scaling layout coordinates to its width. */
    @Override
    public void setBitmap(Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        float factor = (float) bitmap.getWidth() / layoutWidth;
        canvas.scale(factor, factor);
        draw(canvas);
    }

    @Override
    public void update() {
    }

    @Override
    public RectF getBounds() {
        return new RectF(0, 0, layoutWidth, layoutHeight);
    }
}
