/*
 * Rebuilds a Payload from a Parcel by reading field headers until the parcel position reaches the
 * end position returned by wv1.r.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class PayloadCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = wv1.r(parcel);
      boolean flag = false;
      ArrayList<String> strings = null;

      while(parcel.dataPosition() < end) {
         int header = parcel.readInt();
         // The low 16 bits of each header select the field: 2 fills flag, 3 fills strings, and any
         // other id is passed to wv1.q; fields never seen keep false and null.
         char fieldId = (char)header;
         if (fieldId != 2) {
            if (fieldId != 3) {
               wv1.q(parcel, header);
            } else {
               strings = wv1.g(parcel, header);
            }
         } else {
            flag = wv1.k(parcel, header);
         }
      }

      wv1.j(parcel, end);
      return new Payload(flag, strings);
   }

   @Override
   public final Object[] newArray(int size) {
      return new Payload[size];
   }
}
