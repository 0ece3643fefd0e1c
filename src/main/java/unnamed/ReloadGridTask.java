package unnamed;

import com.jalralin.collagemaker.activity.ImageEditActivity;

import java.util.ArrayList;

/**
 * Reloads the editor's grid with the given sources (after CheckImagesTask removed the missing
 * ones). The activity takes the crop filter itself when it reloads; the one captured with the
 * request is kept for reference.
 */
public final class ReloadGridTask implements Runnable {
    private final ImageEditActivity activity;
    private final ArrayList<ImageSource> sources;
    public final FilterItem cropFilter;

    public ReloadGridTask(ImageEditActivity activity, ArrayList<ImageSource> sources, FilterItem cropFilter) {
        this.activity = activity;
        this.sources = sources;
        this.cropFilter = cropFilter;
    }

    @Override
    public void run() {
        if (!activity.isFinishing() && sources != null) {
            activity.reloadGrid(sources);
        }
    }
}
