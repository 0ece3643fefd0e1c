/*
 * Carries a list of points and an optional control point through a Parcel. writeToParcel writes
 * the typed list and then the control point, and the private parcel constructor reads them back in
 * that same order.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class PathActionPoints implements Parcelable, Serializable{
    public static final Creator<PathActionPoints> CREATOR = new Creator() {
        public PathActionPoints createFromParcel(Parcel parcel) {
            return new PathActionPoints(parcel);
        }

        public PathActionPoints[] newArray(int size) {
            return new PathActionPoints[size];
        }
    };
    private PointF controlPoint = null;
    private ArrayList<PointF> actionPoints;

    /**
     * Reachable only through CREATOR; the read order must match writeToParcel.
     */
    private PathActionPoints(Parcel parcel) {
        this.actionPoints = parcel.createTypedArrayList(PointF.CREATOR);
        this.controlPoint = parcel.readParcelable(PointF.class.getClassLoader());
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeTypedList(this.actionPoints);
        parcel.writeParcelable(this.controlPoint, flags);
    }

}
