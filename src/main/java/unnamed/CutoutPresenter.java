package unnamed;

import com.jalralin.collagemaker.activity.ImageFreeActivity;

/**
 * Presenter of the free editor's sticker cutout panel. The panel drives its editor view itself,
 * so this only ties it to the free editor screen.
 */
public class CutoutPresenter extends BaseFreePresenter<Object> {
    public CutoutPresenter(ImageFreeActivity activity) {
        super(activity);
    }
}
