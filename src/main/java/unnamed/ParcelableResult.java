/*
 * Holds a flag, an optional label and two int codes, and writes them inside a SafeParcelWriter
 * object header. CREATOR (ze7) is the Parcelable.Creator that reads them back.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import javax.annotation.Nullable;

public final class ParcelableResult extends AbstractSafeParcelable {

    public static final Parcelable.Creator<ParcelableResult> CREATOR = new ze7();

    public final boolean enabled;

    @Nullable
    public final String label;

    public final int modeValue;

    public final int levelValue;

    public ParcelableResult(boolean enabled, String label, int mode, int level) {
        this.enabled = enabled;
        this.label = label;
        // Stores ij3.r(mode) - 1 and jy0.i(level) - 1 rather than the raw arguments.
        this.modeValue = ij3.r(mode) - 1;
        this.levelValue = jy0.i(level) - 1;
    }

    /**
     * The header is begun before the fields and finished after them so that its length can be
     * filled in. With writeNull false, a null label writes no field at all.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel, 20293);
        boolean enabled = this.enabled;
        parcel.writeInt(262145);
        parcel.writeInt(enabled ? 1 : 0);
        SafeParcelWriter.writeString(parcel, 2, this.label, false);
        int mode = this.modeValue;
        parcel.writeInt(262147);
        parcel.writeInt(mode);
        int level = this.levelValue;
        parcel.writeInt(262148);
        parcel.writeInt(level);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }

}
