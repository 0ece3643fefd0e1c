/*
 * A saved cutout sticker identified by its file path: the name and uri are derived from the path.
 * Only the path goes into a Parcel, and the rest is rebuilt when it is read.
 */
package unnamed;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/** A cutout sticker the user saved: a PNG file in the cutout sticker folder. */
public class StickerModel extends StickerItem implements Parcelable {
    public String path;

    public StickerModel(String path) {
        this.path = path;
        // The name is the last path segment, e.g. a path ending in cut_1.png gives "cut_1.png".
        this.name = new File(path).getName();
        this.uri = Uri.fromFile(new File(path));
    }

    protected StickerModel(Parcel in) {
        // The path read back goes through the main constructor, so name and uri are recomputed
        // rather than stored.
        this(in.readString());
    }

    public static final Creator<StickerModel> CREATOR = new Creator<StickerModel>() {
        @Override
        public StickerModel createFromParcel(Parcel in) {
            return new StickerModel(in);
        }

        @Override
        public StickerModel[] newArray(int size) {
            return new StickerModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }
}
