package unnamed;

import com.jalralin.collagemaker.activity.ImageEditActivity;

/** Shows the edit menu guide of the editor once it runs (posted after a full-screen ad). */
public final class MenuGuideTask implements Runnable {
    private final ImageEditActivity activity;

    public MenuGuideTask(ImageEditActivity activity, int unused) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.showMenuGuide();
        }
    }
}
