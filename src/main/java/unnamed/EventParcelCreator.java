/*
 * Writes and reads EventParcel as numbered fields inside a size header. writeToParcel emits fields
 * 2 to 5. createFromParcel reads whatever fields lie before the header's end and rebuilds the
 * event. Unlisted field ids are skipped, and fields that never appear stay null or 0.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class EventParcelCreator implements Parcelable.Creator {
    public static void writeToParcel(EventParcel event, Parcel parcel, int flags) {
        // The header opened here is closed by finishHeader after all fields are written, which
        // lets the reader find where the object ends.
        int header = ParcelWriter.beginHeader(parcel, 20293);

        ParcelWriter.writeString(parcel, 2, event.name, false);
        ParcelWriter.writeParcelable(parcel, 3, event.params, flags, false);
        ParcelWriter.writeString(parcel, 4, event.origin, false);
        // Unlike the other fields, the long is written by hand: a field header int followed by the
        // value.
        long timeMillis = event.timeMillis;

        // field 5 header: an 8-byte long
        parcel.writeInt(524293);
        parcel.writeLong(timeMillis);
        ParcelWriter.finishHeader(parcel, header);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        String name = null;
        EventParams params = null;
        String origin = null;
        long timeMillis = 0;

        while (parcel.dataPosition() < end) {
            int field = parcel.readInt();
            // Masking keeps the low 16 bits as the field id, so the header written for field 5
            // lands in case 5.
            switch ('\uffff' & field) {
                case 2:
                    name = ParcelReader.readString(parcel, field);
                    break;

                case 3:
                    params = (EventParams) ParcelReader.readParcelable(parcel, field, EventParams.CREATOR);
                    break;

                case 4:
                    origin = ParcelReader.readString(parcel, field);
                    break;

                case 5:
                    timeMillis = ParcelReader.readLong(parcel, field);
                    break;

                default:
                    ParcelReader.skipField(parcel, field);
                    break;
            }
        }

        ParcelReader.ensureAtEnd(parcel, end);
        return new EventParcel(name, params, origin, timeMillis);
    }

    @Override
    public final Object[] newArray(int size) {
        return new EventParcel[size];
    }
}
