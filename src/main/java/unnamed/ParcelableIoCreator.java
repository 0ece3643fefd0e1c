/*
 * Rebuilds an IoEntity by reading tagged fields up to the object's end position: field 1 is an
 * int, 2 a ParcelableValue, 3 a ParcelableItem, and other ids are skipped, so missing fields stay
 * 0 or null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableIoCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = wv1.r(parcel);
    ParcelableValue parcelableValue = null;
    int i = 0;
    ParcelableItem parcelableItem = null;
    while (parcel.dataPosition() < end) {
      int readInt = parcel.readInt();
      // The cast keeps the header's low 16 bits as the field id, while the full header goes to the
      // readers.
      char fieldId = (char) readInt;
      if (fieldId == 1) {
        i = wv1.n(parcel, readInt);
      } else if (fieldId == 2) {
        parcelableValue = wv1.d(parcel, readInt, ParcelableValue.CREATOR);
      } else if (fieldId != 3) {
        wv1.q(parcel, readInt);
      } else {
        parcelableItem = wv1.d(parcel, readInt, ParcelableItem.CREATOR);
      }
    }
    wv1.j(parcel, end);
    return new IoEntity(i, parcelableValue, parcelableItem);
  }

  @Override
  public final Object[] newArray(int i) {
    return new IoEntity[i];
  }
}
