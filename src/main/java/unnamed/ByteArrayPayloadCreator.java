/*
 * Rebuilds a BytePayload from a parcel written as a sized object of tagged fields. It reads the
 * header to find where the object ends, then reads each field header and dispatches on its id.
 * Fields may therefore arrive in any order, and absent ones keep their defaults of 0, null and 0.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ByteArrayPayloadCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        byte[] bytes = null;
        int lastValue = 0;
        int firstValue = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The (char) cast keeps only the low 16 bits of the field header as the field id. Ids
            // other than 1, 2 and 3 are skipped whole, so unknown fields do not break decoding.
            char c = (char) readInt;
            if (c == 1) {
                firstValue = ParcelReader.readInt(parcel, readInt);
            } else if (c != 2) {
                if (c != 3) {
                    ParcelReader.skipUnknownField(parcel, readInt);
                } else {
                    lastValue = ParcelReader.readInt(parcel, readInt);
                }
            } else {
                bytes = ParcelReader.createByteArray(parcel, readInt);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new BytePayload(firstValue, bytes, lastValue);
    }

    @Override
    public final Object[] newArray(int i) {
        return new BytePayload[i];
    }
}
