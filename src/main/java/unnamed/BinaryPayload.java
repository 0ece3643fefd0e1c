/*
 * Id3Frame subclass holding a frame id and a raw byte array, parcelable through CREATOR. The
 * Parcel constructor reads the id and then the bytes, the same order writeToParcel writes them.
 * Equality and hashing look at the array contents, not at which array object is held.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class BinaryPayload extends Id3Frame {
   public BinaryPayload(Parcel parcel) {
      super(parcel.readString());
      int sdkInt = SystemInfo.sdkInt;
      // Must come after readString, because writeToParcel writes the id before the bytes; if
      // either order changed, the parcel would be read wrongly.
      this.data = parcel.createByteArray();
   }

   public BinaryPayload(String id, byte[] data) {
      super(id);
      this.data = data;
   }

   @Override
   public final boolean equals(Object object) {
      if (this == object) {
         return true;
      } else {
         boolean result;
         compare: {
            if (object != null && BinaryPayload.class == object.getClass()) {
               BinaryPayload that = (BinaryPayload)object;
               // Arrays.equals compares contents, so two payloads with separate but equal arrays
               // are equal, and two null arrays also match.
               if (this.id.equals(that.id) && Arrays.equals(this.data, that.data)) {
                  result = true;
                  break compare;
               }
            }

            result = false;
         }

         return result;
      }
   }

   @Override
   public final int hashCode() {
      // Arrays.hashCode hashes contents and gives 0 for null, which keeps hashCode consistent with
      // equals.
      return MessageFormatter.combineHash(this.id, 527, 31) + Arrays.hashCode(this.data);
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeString(this.id);
      parcel.writeByteArray(this.data);
   }

   public static final Parcelable.Creator<BinaryPayload> CREATOR = new BinaryPayloadCreator();

   public final byte[] data;
}
