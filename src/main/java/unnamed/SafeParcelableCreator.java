/*
 * Rebuilds a FlagBinderParcel from a parcel by reading numbered fields until the object's end
 * position. Field 1 gives the boolean and field 2 the binder, and any other field is handed to
 * wv1.q.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class SafeParcelableCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      // End position of this object in the parcel. The loop reads headers until dataPosition
      // reaches it.
      int end = wv1.r(parcel);
      IBinder binder = null;
      boolean flag = false;

      // The outer loop runs only once: after the inner loop finishes, it returns.
      while(true) {
         while(parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Casting to char keeps the low 16 bits of the header as the field id.
            char fieldId = (char)header;
            if (fieldId != 1) {
               if (fieldId != 2) {
                  wv1.q(parcel, header);
               } else {
                  binder = wv1.m(parcel, header);
               }
            } else {
               flag = wv1.k(parcel, header);
            }
         }

         wv1.j(parcel, end);
         // Fields that never appear keep their defaults, false and null.
         return new FlagBinderParcel(flag, binder);
      }
   }

   @Override
   public final Object[] newArray(int size) {
      return new FlagBinderParcel[size];
   }
}
