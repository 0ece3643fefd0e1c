package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared state of the free-layout (scrapbook) editor: the photos and their editor states, the
 * background, the canvas ratio and the items kept across a reload. The editor drops it
 * (sInstance = null) when the user leaves without saving; getInstance then starts a fresh one.
 */
public final class FreeDataManager {
    public static FreeDataManager sInstance;

    /** Source photos, in the order they were picked or added. */
    public ArrayList<ImageSource> filePaths;
    /** One editor state per photo. */
    public ArrayList<FilterEditorState> items;
    /** Number of photos now on the canvas (add is allowed below 15). */
    public int imageCount;
    /** Number of photos the editor was opened with. */
    public int initialCount;
    /** Items kept by stopLoading(true), put back by the next loader. */
    public List<BaseItem> savedItems;
    public FreeBackgroundItem backgroundItem;
    /** Canvas width / height; 0 means "fill the screen" (useFullScale). */
    public float ratio;
    public boolean isDefaultRatio = true;
    public boolean useFullScale;
    public boolean keepRatio;
    /** Set by the border panel: new photo items get a border. */
    public boolean hasBorder;
    /** Filters are reset on the next load when set; consumed once. */
    public boolean needReset;
    /** Set when the states were just built from paths, before the first load. */
    public boolean isFirstLoad;
    /** 1 while the editor is applying its own filter change; the filter panel then keeps its state. */
    public int status;

    private FreeDataManager() {
        backgroundItem = new FreeBackgroundItem();
    }

    public static synchronized FreeDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new FreeDataManager();
        }
        return sInstance;
    }
}
