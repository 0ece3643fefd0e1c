/*
 * Rebuilds a ParcelableBytes by reading tagged fields until the parcel reaches the position wv1.r
 * returned: field 1 fills the int, field 2 the byte array, others go to wv1.q.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class DataBlobCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = wv1.r(parcel);
        byte[] bytes = null;
        int i = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The char cast keeps only the low 16 bits of the header, so only those bits pick the
            // field.
            switch ((char) readInt) {
                case 1:
                    i = wv1.n(parcel, readInt);
                    break;
                case 2:
                    bytes = wv1.b(parcel, readInt);
                    break;
                default:
                    wv1.q(parcel, readInt);
                    break;
            }
        }
        wv1.j(parcel, end);
        // A field missing from the parcel leaves the int at 0 and the bytes null.
        return new ParcelableBytes(i, bytes);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ParcelableBytes[i];
    }
}
