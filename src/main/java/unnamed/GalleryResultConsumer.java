package unnamed;

import android.net.Uri;

import com.jalralin.collagemaker.CollageMakerApplication;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.functions.Consumer;

import photogridmaker.photocollage.photogrid.R;

/**
 * Main-thread end of ActivityResultHandler: a camera photo (the Uri the handler put into the
 * shared reference) is added like a clicked photo; photos from outside pickers go to
 * onImagesSelected. Nothing usable shows the failure toast.
 */
public final class GalleryResultConsumer implements Consumer<ArrayList<ImageSource>> {
    public final ImageGalleryPresenter presenter;
    public final AtomicReference resultHolder;

    public GalleryResultConsumer(ImageGalleryPresenter presenter, AtomicReference resultHolder) {
        this.presenter = presenter;
        this.resultHolder = resultHolder;
    }

    @Override
    public void accept(ArrayList<ImageSource> list) {
        GalleryView view = presenter.mView;
        if (view == null) {
            return;
        }
        Object taken = resultHolder.get();
        if (taken instanceof Uri) {
            ImageSource source = AppUtils.createMediaInfo((Uri) taken);
            source.setSourceType(1);
            RecentImages.add(CollageMakerApplication.getAppContext(), source.path);
            view.onImageClicked(source);
        } else if (list != null && !list.isEmpty()) {
            view.onImagesSelected(list);
        } else {
            Logger2.log("ImageGalleryPresenter", "postProcessActivityResult failed: uri == null");
            AppUtils.showToast(presenter.mContext.getString(R.string.mf), 0);
        }
    }
}
