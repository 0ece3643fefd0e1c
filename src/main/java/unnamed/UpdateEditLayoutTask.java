package unnamed;

import com.jalralin.collagemaker.activity.fragment.imagefragment.BaseImageAttachFragment;

/** Runs the fragment's updateEditLayout on the main thread (posted from other threads). */
public final class UpdateEditLayoutTask implements Runnable {
    public final BaseImageAttachFragment fragment;
    public final int kind;

    public UpdateEditLayoutTask(BaseImageAttachFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        fragment.updateEditLayout();
    }
}
