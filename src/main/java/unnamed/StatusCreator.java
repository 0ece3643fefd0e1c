/*
 * Rebuilds a Status from a parcel of tagged fields. It reads field headers until the end position
 * given by validateObjectHeader. Ids 1, 2, 3, 4 and 1000 are read into locals and unknown ids are
 * skipped, and any field missing from the parcel stays 0 or null.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class StatusCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int iValidateObjectHeader = ParcelUtil.validateObjectHeader(parcel);
        int i = 0;
        int iReadInt = 0;
        String strReadString = null;
        PendingIntent pendingIntent = null;
        ParcelableValue parcelableValue = null;
        while (parcel.dataPosition() < iValidateObjectHeader) {
            int iReadInt2 = parcel.readInt();
            // The cast to char keeps the low 16 bits of the header, which is the field id compared
            // below.
            char c = (char) iReadInt2;
            if (c == 1) {
                iReadInt = ParcelUtil.readInt(parcel, iReadInt2);
            } else if (c == 2) {
                strReadString = ParcelUtil.readString(parcel, iReadInt2);
            } else if (c == 3) {
                pendingIntent = ParcelUtil.readParcelable(parcel, iReadInt2, PendingIntent.CREATOR);
            } else if (c == 4) {
                parcelableValue = ParcelUtil.readParcelable(parcel, iReadInt2, ParcelableValue.CREATOR);
            } else if (c != 1000) {
                // Unknown ids are skipped so that fields added later do not break reading.
                ParcelUtil.skipUnknown(parcel, iReadInt2);
            } else {
                i = ParcelUtil.readInt(parcel, iReadInt2);
            }
        }
        ParcelUtil.finishHeader(parcel, iValidateObjectHeader);
        // The id-1000 value is the first constructor argument and the id-1 value the second.
        return new Status(i, iReadInt, strReadString, pendingIntent, parcelableValue);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new Status[i];
    }
}
