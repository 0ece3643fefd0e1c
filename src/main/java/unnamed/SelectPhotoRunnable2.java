/*
 * Finishes a background photo pick on the free-layout screen. When a custom background was picked,
 * it switches the presenter and fragment background modes and notifies the callback. Either way,
 * it then hides the host's loading indicator and refreshes the presenter.
 */
package unnamed;

import android.net.Uri;

import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.fragment.freefragment.FreeBgListFragment;

import java.util.Objects;

public final class SelectPhotoRunnable2 implements Runnable {
    public final PhotoPickHandler owner;
    public final BgSelectionCallback callback;

    public SelectPhotoRunnable2(PhotoPickHandler owner, BgSelectionCallback callback, Uri uri) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void run() {
        PhotoPickHandler owner = this.owner;
        BgSelectionCallback callback = this.callback;
        Objects.requireNonNull(owner);
        Logger2.log("FreeBgListFragment", "onSelectPhoto");
        FreeBgListFragment freeBgListFragment = owner.fragment;
        // The presenter gets mode 0 before the fragment gets mode 2, and the callback is told only
        // after both.
        if (freeBgListFragment.customBgPicked) {
            ((FreeBackgroundPresenter) freeBgListFragment.presenter).setBackgroundMode(0);
            FreeBgListFragment.setBgMode(owner.fragment, 2);
            callback.notifySelected();
        }
        Objects.requireNonNull(owner.fragment);
        ((ImageFreeActivity) owner.fragment.hostActivity).hideLoading();
        ((FreeBackgroundPresenter) owner.fragment.presenter).refresh();
    }
}
