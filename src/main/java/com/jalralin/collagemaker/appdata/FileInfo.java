/*
 * Holds one file entry (its Uri, path, name, size, selection, visibility, ordering and folder
 * fields) and flattens it into an Android Parcel so it can be passed between components.
 * writeToParcel writes the fields in a fixed sequence, and the Parcel constructor reads them back
 * in that same sequence, with each boolean stored as a single byte.
 */
package com.jalralin.collagemaker.appdata;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class FileInfo implements Parcelable {
    public Uri uri;
    public String path;
    public String displayName;
    public long fileSize;
    public boolean selected;
    public boolean hidden;
    /**
     * Both sortOrder and folderId start at -1 when built with the no-argument constructor; the
     * Parcel constructor overwrites them with the written values.
     */
    public int sortOrder = -1;

    public int folderId = -1;
    public boolean removable;

    protected FileInfo(Parcel in) {
        uri = in.readParcelable(Uri.class.getClassLoader());
        path = in.readString();
        displayName = in.readString();
        fileSize = in.readLong();
        selected = in.readByte() != 0;
        hidden = in.readByte() != 0;
        sortOrder = in.readInt();
        folderId = in.readInt();
        removable = in.readByte() != 0;
    }

    public FileInfo() {

    }

    public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel in) {
            return new FileInfo(in);
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeString(path);
        dest.writeString(displayName);
        dest.writeLong(fileSize);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (hidden ? 1 : 0));
        dest.writeInt(sortOrder);
        dest.writeInt(folderId);
        dest.writeByte((byte) (removable ? 1 : 0));
    }
}
