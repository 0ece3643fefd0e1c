package unnamed;

import android.content.Intent;

import com.jalralin.collagemaker.activity.BaseActivity;
import com.jalralin.collagemaker.activity.ImageSelectorActivity;

/**
 * Presenter of DiversityActivity. The pages hold their own state; the presenter opens the feature
 * a page shows ("try it", EditorClickListener).
 */
public class DiversityPresenter extends BasePresenter<Object> {

    @Override
    public String getPresenterName() {
        return "DiversityPresenter";
    }

    /**
     * Opens the photo picker for feature ("Cutout", "Mirror", "Mosaic", "Filter"): mirror mode for
     * Mirror, one-photo edit mode for the others. The item to show (STORE_AUTOSHOW_NAME) is passed
     * on from the activity's intent, where the caller put it, with the tool to open (STORE_AUTOSHOW_TYPE). The diversity page closes.
     */
    public void open(BaseActivity activity, String feature) {
        int mode = "Mirror".equals(feature) ? FeatureFlags.MODE_MIRROR : FeatureFlags.MODE_EDIT;
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra("EXTRA_KEY_MODE", mode);
        intent.putExtra("STORE_AUTOSHOW_NAME", activity.getIntent() == null ? null
                : activity.getIntent().getStringExtra("STORE_AUTOSHOW_NAME"));
        // The editor's tool for the feature (evokeNextFragment: 2 filter, 12 mirror, 13 cutout, 14 mosaic).
        intent.putExtra("STORE_AUTOSHOW_TYPE", "Filter".equals(feature) ? 2 : "Mirror".equals(feature) ? 12
                : "Cutout".equals(feature) ? 13 : 14);
        FeatureFlags.globalMode = mode;
        Logger2.log("DiversityPresenter", "open " + feature);
        activity.startActivity(intent);
        activity.finish();
    }
}
