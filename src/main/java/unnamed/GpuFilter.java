package unnamed;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.jalralin.collagemaker.CollageMakerApplication;

import jp.co.cyberagent.android.gpuimage.entity.FilterProperty;

/**
 * The colour filter of one photo: the selected filter index ({@link #filterType}, 0 = none) and
 * its {@link FilterProperty} (lookup table, adjustments, strength). Parcelable so it travels in
 * item state bundles and intents.
 */
public class GpuFilter implements Parcelable, Cloneable {
    public int filterType;
    public FilterProperty filterProperty = new FilterProperty();

    public GpuFilter() {
    }

    protected GpuFilter(Parcel in) {
        filterType = in.readInt();
        FilterProperty property = (FilterProperty) in.readSerializable();
        filterProperty = property != null ? property : new FilterProperty();
    }

    /** True when a lookup table, effect or any adjustment is set. */
    public boolean hasFilter() {
        return filterProperty != null && !filterProperty.isDefault();
    }

    public boolean hasEffect() {
        return hasFilter();
    }

    public boolean isValid() {
        return filterProperty != null;
    }

    /**
     * Renders the filter onto a new bitmap. The input is returned unchanged when there is
     * nothing to apply or rendering fails.
     */
    public Bitmap apply(Bitmap bitmap) {
        if (!hasFilter() || bitmap == null || bitmap.isRecycled()) {
            return bitmap;
        }
        FilterRenderer renderer = new FilterRenderer(CollageMakerApplication.getAppContext());
        try {
            renderer.setBitmap(bitmap);
            renderer.setFilterProperty(filterProperty);
            Bitmap result = renderer.render();
            return result != null ? result : bitmap;
        } finally {
            renderer.release();
        }
    }

    public Bitmap applyFilter(Bitmap bitmap) {
        return apply(bitmap);
    }

    /**
     * Filters a cached bitmap again; with {@code recycleSource} the source is recycled once a new
     * bitmap replaces it.
     */
    public Bitmap process(Bitmap bitmap, boolean recycleSource) {
        Bitmap result = apply(bitmap);
        if (recycleSource && result != bitmap && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return result;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        GpuFilter clone = (GpuFilter) super.clone();
        if (filterProperty != null) {
            clone.filterProperty = (FilterProperty) filterProperty.clone();
        }
        return clone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(filterType);
        dest.writeSerializable(filterProperty);
    }

    public static final Creator<GpuFilter> CREATOR = new Creator<GpuFilter>() {
        @Override
        public GpuFilter createFromParcel(Parcel in) {
            return new GpuFilter(in);
        }

        @Override
        public GpuFilter[] newArray(int size) {
            return new GpuFilter[size];
        }
    };
}
