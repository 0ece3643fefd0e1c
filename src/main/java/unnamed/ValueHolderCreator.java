/*
 * Parcelable creator that rebuilds a ValueHolder from a parcel written as a field list bounded by
 * a header. Each field header is read in turn: field 15 supplies the name string and any other
 * field is skipped. The name stays null when field 15 is absent, and the last copy wins if it
 * repeats.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ValueHolderCreator implements Parcelable.Creator {
  
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int validPos = ParcelUtil.readHeader(parcel);
    String name;
    
    // Stops at validPos, the end position returned by readHeader.
    for (name = null; parcel.dataPosition() < validPos; ) {
      int data = parcel.readInt();
      // Casting to char keeps the header's low 16 bits as the field id, while the full header is
      // passed to the read and skip helpers.
      switch ((char) data) {
        case 15:
          name = ParcelUtil.readString(parcel, data);
          break;
        default:
          ParcelUtil.skipUnknownField(parcel, data);
      }
    }
    
    ParcelUtil.finishHeader(parcel, validPos);
    return new ValueHolder(name);
  }
  
  @Override
  public final Object[] newArray(int size) {
    // Typed as ValueHolder so that arrays match the created objects.
    return new ValueHolder[size];
  }
  
}
