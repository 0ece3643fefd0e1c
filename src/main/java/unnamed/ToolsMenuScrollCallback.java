package unnamed;

import com.jalralin.collagemaker.activity.ImageEditActivity;
import com.jalralin.collagemaker.activity.widget.EditToolsMenuLayout;

/**
 * The editor's tools-menu scroll listener: ToolsMenuScrollListener reads {@link #activity} to hide
 * the grid add layout while the menu scrolls.
 */
public final class ToolsMenuScrollCallback implements EditToolsMenuLayout.OnScrollListener {
    public final ImageEditActivity activity;

    public ToolsMenuScrollCallback(ImageEditActivity activity) {
        this.activity = activity;
    }
}
