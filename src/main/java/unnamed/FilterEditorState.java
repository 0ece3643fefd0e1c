package unnamed;

import android.net.Uri;

/**
 * Edit state of one photo in the free layout: its source, its crop ({@link #filterItem}) and its
 * colour filter ({@link #filter}), with flags telling the loader what must be redone.
 */
public class FilterEditorState {
    public ImageSource source;
    public Uri uri;
    public FilterItem filterItem = new FilterItem();
    public GpuFilter filter = new GpuFilter();
    /** The source or crop changed: the photo must be reloaded. */
    public boolean changed;
    /** Only the colour filter changed: the photo must be filtered again. */
    public boolean filterChanged;
    /** The item's placement must be reset on the next load. */
    public boolean needsReset;

    public FilterEditorState(ImageSource source) {
        this.source = source;
        this.uri = source != null ? source.getUri() : null;
    }
}
