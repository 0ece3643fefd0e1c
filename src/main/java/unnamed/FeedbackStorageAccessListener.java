package unnamed;

import com.jalralin.collagemaker.activity.FeedbackActivity;
import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;

/**
 * The storage explanation on the feedback screen: confirming opens the app's settings page so
 * access can be granted there; dismissing leaves the feedback without attachments.
 */
public final class FeedbackStorageAccessListener implements AllowStorageAccessFragment.Listener {
    public final FeedbackActivity activity;

    public FeedbackStorageAccessListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        FragmentUtils.openAppSettings(activity);
    }

    @Override
    public void onDismiss() {
        Logger2.log("FeedbackActivity", "storage access explanation dismissed");
    }
}
