package unnamed;

import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;

/**
 * Presenter of the layout (template) panel: switching the template saves it as the template for
 * the current photo count and reloads the photos into the new cells.
 */
public class LayoutPresenter extends BaseImagePresenter<ImageLayoutView> {

    /**
     * Built-in templates take their cells from LayoutCatalog, cloud ones from their tiles.
     * The photos are reloaded (cell sizes change); the view follows through PhotoManager's
     * LoadCallback, which is the view itself.
     */
    public void applyTemplate(PackageInfo2 info, Rect displayRect) {
        ArrayList<ImageSource> sources = ItemUtils.collectFilePaths();
        if (info == null || displayRect == null || sources == null || sources.isEmpty()) {
            return;
        }
        AppPreferences.setTemplateDrawableId(mContext, sources.size(), info.layoutId);
        LayoutDataBean layoutData = null;
        PointF[][] points;
        if (info.tiles != null && !info.tiles.isEmpty()) {
            layoutData = LayoutDataBean.from(info);
            points = LayoutDataBean.toPointArrays(layoutData);
        } else {
            points = LayoutCatalog.getPoints(info.layoutId);
        }
        loadPhotos(sources, displayRect, points, PhotoManager.getInstance(mContext).cropFilter, true,
                null, layoutData);
        if (hasValidModel()) {
            sceneModel.changed = true;
        }
    }
}
