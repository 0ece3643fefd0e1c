/*
 * Rebuilds ItemParcel objects from a Parcel that holds a sequence of tagged fields.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ItemParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int beginObjectHeader = wv1.r(parcel);
        String str = null;
        int i = 0;
        int i2 = i;
        int i3 = i2;
        // Each field starts with a header int whose low 16 bits, taken by the char cast, are the
        // field id. Ids 1000, 1 and 3 carry ints and id 2 a string, while any other id is passed
        // to wv1.q. The loop stops at the position returned by wv1.r.
        while (parcel.dataPosition() < beginObjectHeader) {
            int readInt = parcel.readInt();
            switch ((char) readInt) {
                case 3:
                    i3 = wv1.n(parcel, readInt);
                    break;
                case 1000:
                    i = wv1.n(parcel, readInt);
                    break;
                case 2:
                    str = wv1.e(parcel, readInt);
                    break;
                case 1:
                    i2 = wv1.n(parcel, readInt);
                    break;
                default:
                    wv1.q(parcel, readInt);
                    break;
            }
        }
        wv1.j(parcel, beginObjectHeader);
        // Ids 1000, 1, 2 and 3 fill the constructor arguments in that order, and a missing field
        // keeps 0 or null.
        return new ItemParcel(i, i2, str, i3);
    }

    @Override
    public final Object[] newArray(int i) {
        // All entries start as null.
        return new ItemParcel[i];
    }
}
