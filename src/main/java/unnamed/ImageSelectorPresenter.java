package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalralin.collagemaker.activity.BatchEditActivity;
import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.ImageFreeActivity;

import java.util.ArrayList;
import java.util.List;

import photogridmaker.photocollage.photogrid.R;

/**
 * The photo picker's presenter: it hands the picked photos to the editor of the current mode and
 * keeps the strip of selected photos in step with the gallery.
 */
public class ImageSelectorPresenter extends BasePresenter<ImageSelectorView> {

    @Override
    public String getPresenterName() {
        return "ImageSelectorPresenter";
    }

    /**
     * Opens the editor with one photo: the scrapbook editor in scrapbook mode, otherwise the grid
     * editor. A photo whose file is gone only shows the error toast.
     */
    public void processSingleSelect(Activity activity, ImageSource source, int globalMode) {
        if (activity == null || source == null) {
            Logger2.log("ImageSelectorPresenter", "processSingleSelect failed: activity == null || source == null");
            return;
        }
        ArrayList<ImageSource> paths = new ArrayList<>();
        paths.add(source);
        if (AppUtils.filterValidImages(paths).isEmpty()) {
            AppUtils.showToast(activity.getString(R.string.mf), Toast.LENGTH_LONG);
            return;
        }
        startEditor(activity, paths, globalMode);
    }

    /**
     * Next on the multi-select picker: the valid photos go to the batch, scrapbook or grid editor.
     * Returns false when nothing was started (no photos, or none of them valid any more).
     */
    public boolean processNext(Activity activity, ArrayList<ImageSource> paths, int globalMode) {
        if (activity == null || paths == null || paths.isEmpty()) {
            Logger2.log("ImageSelectorPresenter", "processNext failed: activity == null || paths is empty");
            return false;
        }
        ArrayList<ImageSource> validPaths = AppUtils.filterValidImages(new ArrayList<>(paths));
        if (validPaths == null || validPaths.isEmpty()) {
            AppUtils.showToast(activity.getString(R.string.mf), Toast.LENGTH_LONG);
            return false;
        }
        startEditor(activity, validPaths, globalMode);
        return true;
    }

    /** Returns a picked photo to the editor that asked for a custom sticker. */
    public void processCustomSticker(Activity activity, ImageSource source) {
        if (activity == null || source == null) {
            Logger2.log("ImageSelectorPresenter", "processCustomSticker failed: activity == null || source == null");
            return;
        }
        if (TextUtils.isEmpty(source.path) || !FileUtils.isValidFile(source.path)) {
            AppUtils.showToast(activity.getString(R.string.mf), Toast.LENGTH_LONG);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("EXTRA_KEY_FILE_PATH", source);
        activity.setResult(Activity.RESULT_OK, intent);
        EditSession.getInstance(null).data = null;
        activity.finish();
        activity.overridePendingTransition(0, R.anim.ar);
    }

    /**
     * Shows paths in the selected-photo strip, scrolls to index (or to the last photo when index
     * is negative and scroll is set), and updates the Next button and the count.
     */
    public void updateSelectedList(SelectedImageAdapter adapter, List<ImageSource> paths, int index, boolean scroll) {
        if (adapter == null) {
            Logger2.log("ImageSelectorPresenter", "updateSelectedList failed: adapter == null");
            return;
        }
        adapter.items = paths;
        adapter.notifyDataSetChanged();
        boolean hasItems = paths != null && paths.size() > 0;
        if (mView == null) {
            return;
        }
        if (hasItems) {
            if (index >= 0 && index < paths.size()) {
                mView.scrollSelectedTo(index);
            } else if (scroll) {
                mView.scrollSelectedTo(paths.size() - 1);
            }
        }
        mView.setNextButtonVisible(hasItems);
        mView.updateSelectedCount(hasItems ? paths.size() : 0);
    }

    private void startEditor(Activity activity, ArrayList<ImageSource> paths, int globalMode) {
        Class<?> editor;
        if (globalMode == FeatureFlags.MODE_BATCH || globalMode == FeatureFlags.MODE_BATCH_MEDIUM) {
            editor = BatchEditActivity.class;
        } else if (globalMode == FeatureFlags.MODE_FREE) {
            editor = ImageFreeActivity.class;
        } else {
            editor = ImageEditActivity.class;
        }
        Intent source = activity.getIntent();
        Intent intent = new Intent(activity, editor);
        intent.putParcelableArrayListExtra("EXTRA_KEY_LIST_PATHS", paths);
        intent.putExtra("EXTRA_KEY_FROM_PICKER_PAGE", true);
        if (source != null) {
            intent.putExtra("STORE_AUTOSHOW_NAME", source.getStringExtra("STORE_AUTOSHOW_NAME"));
            intent.putExtra("STORE_AUTOSHOW_TYPE", source.getIntExtra("STORE_AUTOSHOW_TYPE", -1));
        }
        Logger2.log("ImageSelectorPresenter", "start " + editor.getSimpleName() + " with " + paths.size() + " photos");
        activity.startActivity(intent);
        activity.finish();
    }
}
