package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds a ParcelConfig from a parcel that lists its fields by id. Each field read uses its
 * header, and unknown ids are skipped.
 */
public final class ParcelableCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned value is the data position where this object's fields end. The loop stops
        // there.
        int end = ParcelUtil.readHeader(parcel);
        int intOne = 0;
        boolean flagOne = false;
        boolean flagTwo = false;
        int intTwo = 0;
        int intThree = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The cast to char keeps the low 16 bits as the field id. For example, a header of
            // 0x00080003 selects case 3.
            switch ((char)header) {
                default -> ParcelUtil.skipField(parcel, header);
                case 5 -> intThree = ParcelUtil.readInt(parcel, header);
                case 4 -> intTwo = ParcelUtil.readInt(parcel, header);
                case 3 -> flagTwo = ParcelUtil.readBoolean(parcel, header);
                case 2 -> flagOne = ParcelUtil.readBoolean(parcel, header);
                case 1 -> intOne = ParcelUtil.readInt(parcel, header);
            }
        }
        // Fields that never appear keep their defaults of 0 or false.
        ParcelUtil.checkEnd(parcel, end);
        return new ParcelConfig(intOne, flagOne, flagTwo, intTwo, intThree);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ParcelConfig[i];
    }
}
