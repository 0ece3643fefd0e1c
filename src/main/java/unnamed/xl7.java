/*
 * Parcelable creator for mk7 that reads one int field. It walks field headers up to the end
 * position, keeps the value of field id 2, skips all others, and then checks that it ended where
 * expected.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class xl7 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = wv1.r(parcel);
        // Stays 0 if field 2 is missing.
        int i = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The char cast keeps the low 16 bits of the header, where the field id sits; unknown
            // ids are skipped, so extra fields do not break the read.
            if (((char) header) != 2) {
                wv1.q(parcel, header);
            } else {
                i = wv1.n(parcel, header);
            }
        }
        wv1.j(parcel, end);
        return new mk7(i);
    }

    @Override
    public final Object[] newArray(int i) {
        return new mk7[i];
    }
}
