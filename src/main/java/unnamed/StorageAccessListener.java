package unnamed;

import androidx.appcompat.app.AppCompatActivity;

import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;

/**
 * The storage explanation shown after an earlier denial: confirming opens the app's settings
 * page, where access can be granted; dismissing does nothing.
 */
public final class StorageAccessListener implements AllowStorageAccessFragment.Listener {
    public final AppCompatActivity activity;

    public StorageAccessListener(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        FragmentUtils.openAppSettings(activity);
    }

    @Override
    public void onDismiss() {
    }
}
