package unnamed;

import android.net.Uri;

import com.jalralin.collagemaker.activity.fragment.imagefragment.FrameBackgroundFragment;

public final class SelectPhotoRunnable implements Runnable {
    public final FrameBackgroundFragment.PhotoLoadThread listener;
    public final Uri uri;

    public SelectPhotoRunnable(FrameBackgroundFragment.PhotoLoadThread listener, Uri uri) {
        this.listener = listener;
        this.uri = uri;
    }

    @Override
    public final void run() {

        FrameBackgroundFragment.PhotoLoadThread listener = this.listener;
        Uri uri = this.uri;
        Logger2.info("ImageBackgroundFragment", "onSelectPhoto");
        FrameBackgroundFragment fragment = listener.outerFragment;
        BackgroundApplier applier = fragment.backgroundApplier;
        // The background is applied only when an applier is set. The view updates below run either
        // way.
        if (applier != null) {
            applier.apply(fragment.backgroundSource, 1, fragment.backgroundExtra);
        }

        //创建自定义滤镜背景缩略图
        FrameBackgroundFragment outerFragment = listener.outerFragment;
        Logger2.info("TesterLog-Blur BG",
                "\u9009\u56fe\u505a\u81ea\u5b9a\u4e49\u80cc\u666f\u66f4\u65b0\u81ea\u5b9a\u4e49\u80cc\u666f\u7f29\u7565\u56fe");
        // A null uri, or a path that does not exist, resets the custom background instead of
        // showing the filter selection.
        if (uri != null && FileUtils.exists(uri.getPath())) {
            UiUtils.setViewVisible(outerFragment.colorBarView, false);
            UiUtils.setViewVisible(outerFragment.filterSelected, true);
        } else {
            outerFragment.resetCustomBackground();
        }

        // Refresh and render come last, after all view state above has been set.
        listener.outerFragment.updateView();
        listener.outerFragment.requestRender();
    }
}
