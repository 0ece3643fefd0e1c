/*
 * Describes one media item (its location as a Uri and/or path, type code, labels, selection and
 * lock flags, progress and timing values) and carries it through Android Parcels. resolveUri picks
 * the location to use, and equals relies on it to treat two items with the same location, path or
 * title as the same item. The copy constructor and the parcel pair each transfer all nineteen
 * fields, and the Parcel constructor must read them in the order writeToParcel writes them.
 */
package com.jalralin.collagemaker.appdata;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import unnamed.FilterNameUtils;

public class MediaFileInfo implements Parcelable {
    private Uri uri;
    private String path;       // 文件存储路径
    private String displayName;
    private String bucketName;
    private String title;
    private String tag;
    private boolean selected;
    private boolean locked;
    private int progress = 0;
    /**
     * maxProgress, index, createTime, sizeBytes and modifiedTime start at -1 and progress at 0
     * when created with either of the first two constructors.
     */
    private int maxProgress = -1;
    private int index = -1;
    private int mediaType;
    private long createTime = -1;
    private long timestamp;
    private String mimeType = null;
    private String label;
    private String thumbPath;
    private long sizeBytes = -1;
    private long modifiedTime = -1;

    public MediaFileInfo() {
    }

    public MediaFileInfo(Uri uri, String path, int mediaType) {
        this.uri = uri;
        this.path = path;
        this.mediaType = mediaType;
    }

    protected MediaFileInfo(Parcel in) {
        // The Uri is restored with this class's class loader, before the string fields that follow
        // it.
        uri = in.readParcelable(MediaFileInfo.class.getClassLoader());
        path = in.readString();
        displayName = in.readString();
        bucketName = in.readString();
        index = in.readInt();
        mediaType = in.readInt();
        createTime = in.readLong();
        timestamp = in.readLong();
        mimeType = in.readString();
        label = in.readString();
        thumbPath = in.readString();
        sizeBytes = in.readLong();
        modifiedTime = in.readLong();
        locked = in.readByte() != 0;
        title = in.readString();
        tag = in.readString();
        selected = in.readByte() != 0;
        progress = in.readInt();
        maxProgress = in.readInt();
    }

    /**
     * Field-by-field copy; object fields such as the Uri and strings are shared with the source,
     * not duplicated.
     */
    public MediaFileInfo(MediaFileInfo other) {
        uri = other.uri;
        path = other.path;
        displayName = other.displayName;
        bucketName = other.bucketName;
        index = other.index;
        mediaType = other.mediaType;
        createTime = other.createTime;
        timestamp = other.timestamp;
        mimeType = other.mimeType;
        label = other.label;
        thumbPath = other.thumbPath;
        sizeBytes = other.sizeBytes;
        modifiedTime = other.modifiedTime;
        locked = other.locked;
        title = other.title;
        tag = other.tag;
        selected = other.selected;
        progress = other.progress;
        maxProgress = other.maxProgress;
    }

    public static final Creator<MediaFileInfo> CREATOR = new Creator<MediaFileInfo>() {
        @Override
        public MediaFileInfo createFromParcel(Parcel in) {
            return new MediaFileInfo(in);
        }

        @Override
        public MediaFileInfo[] newArray(int size) {
            return new MediaFileInfo[size];
        }
    };

    public String getPath() {
        return path;
    }

    /**
     * A non-empty path wins over the stored uri: the path is converted with
     * FilterNameUtils.fromPath, and uri is returned only when path is null or empty.
     */
    public Uri resolveUri() {
        if (!TextUtils.isEmpty(path)) {
            return FilterNameUtils.fromPath(path);
        }
        return uri;
    }

    public int getMediaType() {
        return mediaType;
    }

    public int getProgress() {
        return progress;
    }

    public String getTitle() {
        return title;
    }

    /**
     * True only for positive progress; since setProgress clamps negatives to 0, a progress of 0
     * counts as none.
     */
    public boolean hasProgress() {
        return progress > 0;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setProgress(int progress) {
        // Negative values are clamped to 0, e.g. -5 is stored as 0, so progress set through this
        // setter is never negative.
        this.progress = progress < 0 ? 0 : progress;
    }

    public boolean isSpecialType() {
        return mediaType == 5;
    }

    public boolean isPlayable() {
        return mediaType == 3 || mediaType == 4;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof MediaFileInfo) {
            MediaFileInfo other = (MediaFileInfo) o;
            // This item's stored uri is compared with the other item's resolved uri, so a path on
            // the other side takes precedence over its uri. Equal paths also match, but not when
            // both paths are null.
            if ((uri != null && other.resolveUri() != null && TextUtils.equals(uri.toString(), other.resolveUri().toString()))
                    || (path != null && TextUtils.equals(path, other.path))) {
                return true;
            }
            // Failing a location match, an identical non-null title alone is enough for equality.
            if (title != null && TextUtils.equals(other.title, title)) {
                return true;
            }
        }
        // Arguments that are not MediaFileInfo, and items without any match, fall back to Object
        // identity.
        return super.equals(o);
    }

    @Override
    public String toString() {
        // Prints the stored uri only, so an item that has just a path prints as an empty string.
        if (uri != null) {
            return uri.toString();
        }
        return "";
    }

    public String getLabel() {
        return label;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeString(path);
        dest.writeString(displayName);
        dest.writeString(bucketName);
        dest.writeInt(index);
        dest.writeInt(mediaType);
        dest.writeLong(createTime);
        dest.writeLong(timestamp);
        dest.writeString(mimeType);
        dest.writeString(label);
        dest.writeString(thumbPath);
        dest.writeLong(sizeBytes);
        dest.writeLong(modifiedTime);
        dest.writeByte((byte) (locked ? 1 : 0));
        dest.writeString(title);
        dest.writeString(tag);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeInt(progress);
        dest.writeInt(maxProgress);
    }

    public long getTimestamp() {
        return timestamp;
    }
}
