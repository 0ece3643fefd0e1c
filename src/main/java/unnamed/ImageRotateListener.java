package unnamed;

import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageRotateFragment;
import com.jalralin.collagemaker.activity.widget.RotateScaleBar;

/**
 * Two small callbacks under one name. As the rotate ruler's scroll listener it only carries its
 * ImageRotateFragment: RotateScaleBar reads {@link #fragment} and drives the fragment's presenter.
 * As the download callback of the diversity config it finishes CloudStoreManager's update: a
 * downloaded file is parsed, a failed download reports the failure.
 */
public final class ImageRotateListener implements RotateScaleBar.OnScrollListener, DownloadCallback {
    /** The ImageRotateFragment, or the CloudStoreManager for the download callback. */
    public final Object fragment;

    public ImageRotateListener(ImageRotateFragment fragment) {
        this.fragment = fragment;
    }

    public ImageRotateListener(CloudStoreManager store) {
        this.fragment = store;
    }

    @Override
    public void onResult(String path) {
        CloudStoreManager store = (CloudStoreManager) fragment;
        store.diversityUpdating.set(false);
        if (path != null) {
            store.loadDiversities();
        } else {
            // CloudStoreManager.MSG_DIVERSITY_PACKAGES_FAILED
            store.handler.sendEmptyMessage(274);
        }
    }
}
