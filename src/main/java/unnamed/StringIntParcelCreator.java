/*
 * Rebuilds a StringIntEntry from a field-tagged parcel. The object header gives the end position,
 * and each field header up to it is dispatched by its id: 1 goes to the string, 2 to the int, and
 * any other id is skipped.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class StringIntParcelCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int validateObjectHeader = ParcelReader.readHeader(parcel);
    String str = null;
    int i = 0;
    // Fields may arrive in any order; a missing one leaves str null or i 0.
    while (parcel.dataPosition() < validateObjectHeader) {
      int header = parcel.readInt();
      // The low 16 bits of the header hold the field id
      switch ((char) header) {
        case 1:
          str = ParcelReader.readString(parcel, header);
          break;
        case 2:
          i = ParcelReader.readInt(parcel, header);
          break;
        default:
          ParcelReader.skipField(parcel, header);
          break;
      }
    }
    ParcelReader.checkEnd(parcel, validateObjectHeader);
    return new StringIntEntry(str, i);
  }

  @Override
  public final Object[] newArray(int size) {
    return new StringIntEntry[size];
  }
}
