/*
 * Holds a named path as parallel x and y coordinate arrays, with point and segment counts, a
 * closed flag and a width and height. It moves through a Parcel in one fixed field order.
 */
package com.jalralin.collagemaker.store.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LayoutPathData implements Parcelable {
    private float[] pointsX;
    private float[] pointsY;
    private int pointCount;
    private int segmentCount;
    private String name;
    private boolean closed;
    private int width;
    private int height;
    public static final Creator<LayoutPathData> CREATOR = new Creator() {
        public LayoutPathData createFromParcel(Parcel parcel) {
            return new LayoutPathData(parcel);
        }

        public LayoutPathData[] newArray(int size) {
            return new LayoutPathData[size];
        }
    };

    /**
     * Fields are read in exactly the order writeToParcel writes them; reordering either side
     * shifts every later value.
     */
    protected LayoutPathData(Parcel parcel) {
        this.pointsX = parcel.createFloatArray();
        this.pointsY = parcel.createFloatArray();
        this.pointCount = parcel.readInt();
        this.segmentCount = parcel.readInt();
        this.width = parcel.readInt();
        this.height = parcel.readInt();
        this.name = parcel.readString();
        // closed travels as a byte: 1 for true, anything else reads as false.
        this.closed = parcel.readByte() == 1;
    }

    /**
     * Width and height are not set here and stay 0 until setWidth or setHeight is called.
     */
    public LayoutPathData(float[] pointsX, float[] pointsY, int pointCount, int segmentCount, String name, boolean closed) {
        this.pointsX = pointsX;
        this.pointsY = pointsY;
        this.pointCount = pointCount;
        this.segmentCount = segmentCount;
        this.name = name;
        this.closed = closed;
    }

    public int getPointCount() {
        return this.pointCount;
    }

    public int getSegmentCount() {
        return this.segmentCount;
    }

    public float[] getPointsX() {
        return this.pointsX;
    }

    public float[] getPointsY() {
        return this.pointsY;
    }

    public int describeContents() {
        return 0;
    }

    public String getName() {
        return this.name;
    }

    public boolean isClosed() {
        return this.closed;
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * The order here is the contract read by the parcel constructor.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeFloatArray(this.pointsX);
        parcel.writeFloatArray(this.pointsY);
        parcel.writeInt(this.pointCount);
        parcel.writeInt(this.segmentCount);
        parcel.writeInt(this.width);
        parcel.writeInt(this.height);
        parcel.writeString(this.name);
        parcel.writeByte((byte)(this.closed ? 1 : 0));
    }
}
