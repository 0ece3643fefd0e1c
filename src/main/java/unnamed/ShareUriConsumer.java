package unnamed;

import com.jalralin.collagemaker.activity.BaseActivity;

import java.util.ArrayList;

import io.reactivex.functions.Consumer;

/**
 * Receives the shared images: they replace the intent's path list (as ImageSources) and the
 * image selector opens in openMode with them; with none left the share is only logged.
 */
public final class ShareUriConsumer implements Consumer<ArrayList<ImageSource>> {
    public final ImageMainPresenter presenter;
    public final BaseActivity activity;
    public final int openMode;

    public ShareUriConsumer(ImageMainPresenter presenter, BaseActivity activity, int openMode) {
        this.presenter = presenter;
        this.activity = activity;
        this.openMode = openMode;
    }

    @Override
    public void accept(ArrayList<ImageSource> sources) {
        if (sources == null || sources.isEmpty()) {
            Logger2.log("ImageMainPresenter", "no valid shared image");
            return;
        }
        activity.getIntent().putParcelableArrayListExtra("EXTRA_KEY_LIST_PATHS", sources);
        presenter.showImageSelectorActivity(activity, openMode);
    }
}
