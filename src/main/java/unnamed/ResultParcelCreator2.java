/*
 * Rebuilds a ParcelableResult from a parcel written as a series of fields, each with a header.
 * Reading stops at the end position that validateHeader returns.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ResultParcelCreator2 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateHeader(parcel);
        // Fields that the parcel lacks keep these defaults: null text, zero for both ints and
        // false for the flag.
        String text = null;
        int firstInt = 0;
        int secondInt = 0;
        boolean flag = false;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The char cast keeps the header's low 16 bits as the field id. Id 1 is the flag, 2
            // the text, and 3 and 4 the two ints. Unknown ids are skipped rather than failing.
            switch ((char) header) {
                case 1:
                    flag = ParcelReader.readBoolean(parcel, header);
                    break;
                case 2:
                    text = ParcelReader.readString(parcel, header);
                    break;
                case 3:
                    firstInt = ParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    secondInt = ParcelReader.readInt(parcel, header);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        ParcelReader.checkEnd(parcel, end);
        return new ParcelableResult(flag, text, firstInt, secondInt);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ParcelableResult[size];
    }
}
