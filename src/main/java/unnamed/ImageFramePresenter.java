package unnamed;

import android.net.Uri;
import android.os.Bundle;

import com.jalralin.collagemaker.activity.fragment.imagefragment.ImageFrameFragment;

import java.io.File;
import java.util.Collections;

import photogridmaker.photocollage.photogrid.R;

/**
 * Presenter of the frame tool. Applying renders the framed picture to a file (SaveTask mode 2,
 * which reports back here) and loads that file as the photo; mSavedBundle is the frame's state
 * when the tool opened.
 */
public class ImageFramePresenter extends BaseImagePresenter<ImageFrameView>
        implements SaveTask.SaveCallback, SaveTask.SaveListener {
    public FrameItem mFrameItem;
    public Bundle mSavedBundle;

    public ImageFramePresenter() {
        if (sceneModel != null) {
            mFrameItem = sceneModel.frameItem;
        }
    }

    public boolean isReady() {
        return hasValidModel() && mFrameItem != null;
    }

    /** Nothing to render (no frame chosen): keeps the frame state and closes the tool. */
    public void applyFrame() {
        ImageFrameFragment.sFrameSaving = false;
        ImageSaveManager.isSaving = false;
        if (mFrameItem != null) {
            mFrameItem.saveState();
        }
        if (mView != null) {
            mView.showProgress(0);
            mView.notifyLayoutChanged(15);
            mView.switchFragment(ImageFrameFragment.class);
        }
    }

    @Override
    public void onSaveStateChanged(boolean inProgress) {
        if (mView != null) {
            mView.showProgress(inProgress ? 1 : 0);
        }
    }

    /** errorType 0: the framed picture at outputPath replaces the photo and the tool closes. */
    @Override
    public void onSaveFinished(int errorType, String outputPath) {
        ImageFrameFragment.sFrameSaving = false;
        ImageSaveManager.isSaving = false;
        if (mView == null) {
            return;
        }
        mView.showProgress(0);
        if (errorType != 0 || outputPath == null) {
            Logger2.log("ImageFramePresenter", "save frame failed, code = " + errorType);
            AppUtils.showToast(mContext.getString(R.string.pk), 0);
            return;
        }
        loadPhotos(Collections.singletonList(new ImageSource(Uri.fromFile(new File(outputPath)))),
                UiUtils.getPreviewDisplayRect(mContext), null, null, true, null, null);
        mView.switchFragment(ImageFrameFragment.class);
    }
}
