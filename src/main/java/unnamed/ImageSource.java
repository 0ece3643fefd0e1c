package unnamed;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * One picked photo: its content/file URI, the file path it resolves to, the folder it came from
 * and its media type (0 image). Passed between screens in ArrayLists of EXTRA_KEY_LIST_PATHS.
 */
public class ImageSource implements Parcelable {
    /** Type of the gallery's camera entry. */
    public static final int TYPE_CAMERA = -1;
    public Uri uri;
    public String path;
    public String folder;
    public int type;
    public long lastModified;
    /** Where the photo came from: 1 for a camera shot or another app's picker. */
    public int sourceType;
    /** How many times the photo is in the gallery's current selection. */
    public int selectCount;
    /** The gallery shows a spinner on the photo while it loads. */
    public boolean loading;

    public ImageSource() {
    }

    public ImageSource(Uri uri) {
        this(uri, uri != null ? uri.getPath() : null, 0);
    }

    public ImageSource(Uri uri, String path, int type) {
        this.uri = uri;
        this.path = path;
        this.type = type;
    }

    protected ImageSource(Parcel in) {
        uri = in.readParcelable(Uri.class.getClassLoader());
        path = in.readString();
        folder = in.readString();
        type = in.readInt();
        lastModified = in.readLong();
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFolder() {
        return folder;
    }

    public int getType() {
        return type;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    /** The camera entry the gallery puts first in every folder (type TYPE_CAMERA). */
    public boolean isHeaderEntry() {
        return type == TYPE_CAMERA;
    }

    /** An entry drawn with an icon instead of a photo: the camera entry. */
    public boolean isPlaceholder() {
        return isHeaderEntry();
    }

    /** A photo known to MediaStore whose file can't be read (no path). */
    public boolean isUnavailable() {
        return !isHeaderEntry() && (path == null || path.length() == 0);
    }

    public boolean isNotPreviewable() {
        return isUnavailable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeString(path);
        dest.writeString(folder);
        dest.writeInt(type);
        dest.writeLong(lastModified);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageSource> CREATOR = new Creator<ImageSource>() {
        @Override
        public ImageSource createFromParcel(Parcel in) {
            return new ImageSource(in);
        }

        @Override
        public ImageSource[] newArray(int size) {
            return new ImageSource[size];
        }
    };

    /** Two sources are the same photo when their URIs match. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageSource)) {
            return false;
        }
        return Objects.equals(uri, ((ImageSource) o).uri);
    }

    @Override
    public int hashCode() {
        return uri != null ? uri.hashCode() : 0;
    }

    @Override
    public String toString() {
        return String.valueOf(uri != null ? uri : path);
    }
}
