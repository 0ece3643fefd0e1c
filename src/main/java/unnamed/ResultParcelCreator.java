/*
 * Rebuilds a ResultParcel from a header-framed Parcel object with tagged fields: field 1 is an
 * int, and fields 2 and 3 are strings.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ResultParcelCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        // Returns the end position of this object; the reading loop stops there.
        final int end = ParcelUtil.validateObjectHeader(parcel);
        int value = 0;
        String text = null;
        String extraText = null;
        // Fields may arrive in any order. A repeated id replaces the earlier value, and an absent
        // field stays 0 or null.
        while (parcel.dataPosition() < end) {
            final int header = parcel.readInt();
            // the low 16 bits of the header hold the field id
            switch ((char)header) {
                case 3: {
                    extraText = ParcelUtil.createString(parcel, header);
                    continue;
                }
                case 2: {
                    text = ParcelUtil.createString(parcel, header);
                    continue;
                }
                case 1: {
                    value = ParcelUtil.readInt(parcel, header);
                    continue;
                }
                default: {
                    // An unknown field id is skipped, so reading continues instead of failing.
                    ParcelUtil.skipUnknownField(parcel, header);
                    continue;
                }
            }
        }
        // Checks that reading stopped exactly at the object's end before the result is built.
        ParcelUtil.ensureAtEnd(parcel, end);
        return new ResultParcel(value, text, extraText);
    }
    
    @Override
    public final Object[] newArray(final int n) {
        return new ResultParcel[n];
    }
}
