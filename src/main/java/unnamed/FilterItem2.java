package unnamed;

import jp.co.cyberagent.android.gpuimage.entity.FilterProperty;

/**
 * One entry of the filter list: a built-in filter (from the assets list) or one filter of a
 * downloaded filter pack ({@link #resource}). {@link #property} carries what is rendered.
 */
public class FilterItem2 {
    public String name = "";
    public String packageName;
    public String packageId;
    public FilterProperty property = new FilterProperty();
    /** Position of the filter inside its pack, from 1. */
    public int index;
    /** Colour of the label and selection overlay. */
    public int color;
    public String thumbPath;
    public String iconPath;
    public String fileName;
    public String keyPrefix = "";
    public String preview;
    public boolean isBuiltIn;
    /** The store pack this filter comes from; null for the built-in filters. */
    public RemoteResource resource;

    public void setName(String name) {
        this.name = name;
        property.setName(name);
    }

    public boolean isStoreItem() {
        return resource != null;
    }
}
