/*
 * Parcelable media metadata entry holding a capture frame rate and a temporal layer count; it
 * writes nothing to a FrameWriter and compares, hashes and prints itself by these two values.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class TemporalLayerSettings implements MediaMetadataEntry {
    public static final Parcelable.Creator<TemporalLayerSettings> CREATOR = new TemporalLayerSettingsCreator();
    public final float captureFrameRate;
    public final int temporalLayerCount;

    /**
     * Reads the float and then the int, the same order writeToParcel writes them, so both must
     * change together.
     */
    public TemporalLayerSettings(Parcel parcel) {
        this.captureFrameRate = parcel.readFloat();
        this.temporalLayerCount = parcel.readInt();
    }

    @Override
    public final void applyTo(FrameWriter frameWriter) {
    }

    @Override
    public final String toString() {
        return "smta: captureFrameRate=" + this.captureFrameRate + ", svcTemporalLayerCount=" + this.temporalLayerCount;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeFloat(this.captureFrameRate);
        parcel.writeInt(this.temporalLayerCount);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public TemporalLayerSettings(float f, int i) {
        this.captureFrameRate = f;
        this.temporalLayerCount = i;
    }

    @Override
    public final boolean equals(Object obj) {
        Class<?> cls;
        if (this == obj) {
            return true;
        }
        if (obj != null && (cls = obj.getClass()) == TemporalLayerSettings.class) {
            TemporalLayerSettings temporalLayerSettings = (TemporalLayerSettings) obj;
            // The rates are compared with ==, so an entry with a NaN frame rate equals no other
            // instance and is equal only to itself through the identity check.
            return this.captureFrameRate == temporalLayerSettings.captureFrameRate && this.temporalLayerCount == temporalLayerSettings.temporalLayerCount;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Computes 31 × (527 + hash of the rate) + count, where 527 is 17 × 31. For example, two
        // entries with equal rates and counts 2 and 3 differ by exactly 1.
        return ((Float.valueOf(this.captureFrameRate).hashCode() + 527) * 31) + this.temporalLayerCount;
    }
}
