package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.GridView;

/**
 * A gallery panel: a grid of the photos of one folder. mIsShown is true while the grid shows a
 * folder's photos.
 */
public abstract class BaseGalleryGroupView extends FrameLayout {
    public GridView mGridView;
    public GalleryAdapter mAdapter;
    public boolean mIsShown;
    /** The photo clicked last, as the host recorded it. */
    public ImageSource mClickedSource;
    /** While set, clicks on photos are ignored (the pick is already being handled). */
    public boolean selectionLocked;

    public BaseGalleryGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
