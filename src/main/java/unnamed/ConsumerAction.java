package unnamed;

import android.view.View;

import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageMosaicBrushFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import io.reactivex.functions.Consumer;

/**
 * Background or result step chosen by action: 0 (a Callable for the home screen) fetches the
 * missing local copies of the showcase circles' icons; 1 (the mosaic panel's result Consumer) hides the
 * loading view and redraws after the stamps were replayed.
 */
public final class ConsumerAction implements Callable<Boolean>, Consumer<Object> {
    public final Object target;
    public final int action;

    public ConsumerAction(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public Boolean call() {
        if (action == 0) {
            // The circles' icons still read from the server get their local copy; the list picks
            // the copies up when it is next loaded.
            for (StickerPackage circle : new ArrayList<>(CloudStoreManager.getInstance().diversities)) {
                String local = StoragePaths.getDiversityPath(circle.packageKey, "icon.webp");
                if (circle.iconPath.startsWith("http") && !new File(local).exists()) {
                    ArrayList<DownloadItem> files = new ArrayList<>();
                    files.add(new DownloadItem(circle.iconPath, local, null, false));
                    CloudStoreManager.getInstance().startDownload(
                            circle.packageKey + "_icon.webp_" + circle.getPackageIconVersion(), files);
                }
            }
        }
        return Boolean.TRUE;
    }

    @Override
    public void accept(Object result) {
        if (action == 1) {
            ImageMosaicBrushFragment fragment = (ImageMosaicBrushFragment) target;
            if (fragment.mEditLayoutView != null) {
                fragment.mEditLayoutView.setLoadingVisibility(View.GONE);
            }
            if (fragment.mItemView != null) {
                fragment.mItemView.invalidate();
            }
        }
    }
}
