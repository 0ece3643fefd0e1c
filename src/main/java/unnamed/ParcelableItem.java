/*
 * List item that can pass through a Parcel; it is titled by its path and sizes its thumbnails from
 * the screen's shorter side.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;

import com.jalralin.collagemaker.CollageMakerApplication;

public class ParcelableItem extends BaseItem {
    /**
     * Reads id, spanCount, path and scale in the same order writeToParcel writes them;
     * thumbnailDivisor isn't parcelled, so a restored item has 4 again.
     */
    public static final Parcelable.Creator<ParcelableItem> CREATOR = new Parcelable.Creator<ParcelableItem>() {
        @Override
        public ParcelableItem createFromParcel(Parcel in) {
            ParcelableItem item = new ParcelableItem();
            item.id = in.readInt();
            item.spanCount = in.readInt();
            item.path = in.readString();
            item.scale = in.readFloat();
            return item;
        }

        @Override
        public ParcelableItem[] newArray(int size) {
            return new ParcelableItem[size];
        }
    };

    public int thumbnailDivisor = 4;

    public ParcelableItem() {
        // Default span; items built by CREATOR overwrite it with the parcelled value.
        spanCount = 12;
    }

    @Override
    public String getTitle(Context context) {
        return path;
    }

    @Override
    public Uri getUri(Context context) {
        return FilterNameUtils.toUri(path);
    }

    /**
     * The shorter screen side divided by thumbnailDivisor, rounded: a 1080x2340 display with
     * divisor 4 gives 270.
     */
    @Override
    public int getThumbnailSize() {
        int idx = thumbnailDivisor;
        DisplayMetrics dm = CollageMakerApplication.getInstance().getResources().getDisplayMetrics();
        return Math.round((float) Math.min(dm.widthPixels, dm.heightPixels) / idx);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(spanCount);
        dest.writeString(path);
        dest.writeFloat(scale);
    }
}
