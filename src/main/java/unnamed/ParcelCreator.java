/*
 * Parcelable.Creator that rebuilds a vc3 from a Parcel and allocates vc3 arrays of the requested
 * size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCreator
implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new vc3(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new vc3[size];
    }
}
