package unnamed;

import android.app.Activity;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeBackgroundFragment;

/**
 * Makes a gallery image the free editor's blurred background off the main thread: the background
 * item decodes and blurs it (a failure falls back to white), then, back on the main thread, the
 * editor hides its progress and redraws, and the background panel shows the custom thumbnail.
 */
public class BackgroundImageLoader extends Thread {
    public final Fragment fragment;
    public final Uri uri;

    public BackgroundImageLoader(Fragment fragment, Uri uri) {
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public void run() {
        final FreeBackgroundItem backgroundItem = FreeDataManager.getInstance().backgroundItem;
        if (backgroundItem != null) {
            // A custom image is shown blurred, like the "Blur" entry.
            backgroundItem.customBlurUri = uri;
            backgroundItem.backgroundId = "Blur";
            backgroundItem.backgroundMode = 2;
            AppPreferences.setFreeBgId("Blur");
            AppPreferences.setFreeBgMode(2);
            backgroundItem.loadCustomBlurBitmap(uri);
        }
        final Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (backgroundItem != null) {
                    backgroundItem.reloadRequired = true;
                    backgroundItem.updateTileLayout();
                    backgroundItem.saveState();
                }
                if (fragment instanceof FreeBackgroundFragment) {
                    ((FreeBackgroundFragment) fragment).setCustomImage(
                            backgroundItem != null ? backgroundItem.customBlurUri : null, false);
                }
                if (activity instanceof ImageFreeActivity) {
                    ImageFreeActivity editor = (ImageFreeActivity) activity;
                    editor.hideLoading();
                    if (editor.mItemView != null) {
                        editor.mItemView.invalidate();
                    }
                }
            }
        });
    }
}
