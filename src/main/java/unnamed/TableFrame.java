/*
 * An ID3 frame with an empty id that holds three ints and two int arrays. Equality and hashing
 * cover every field, with the arrays compared by content. Parcel writing and reading use one fixed
 * order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class TableFrame extends Id3Frame {
   public static final Parcelable.Creator<TableFrame> CREATOR = new TableFrameCreator();
   public final int major;
   public final int minor;
   public final int patch;
   public final int[] primaryIndices;
   public final int[] secondaryIndices;

   public TableFrame(int major, int minor, int patch, int[] primaryIndices, int[] secondaryIndices) {
      super("");
      this.major = major;
      this.minor = minor;
      this.patch = patch;
      this.primaryIndices = primaryIndices;
      this.secondaryIndices = secondaryIndices;
   }

   @Override
   public int describeContents() {
      // 0 means the frame carries no file descriptors in its parcel.
      return 0;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         if (other != null) {
            if (TableFrame.class == other.getClass()) {
               TableFrame frame = (TableFrame)other;
               // Null arrays compare equal only to null arrays at the same position.
               if (this.major != frame.major || this.minor != frame.minor || this.patch != frame.patch || !Arrays.equals(this.primaryIndices, frame.primaryIndices) || !Arrays.equals(this.secondaryIndices, frame.secondaryIndices)) {
                  return false;
               }

               return true;
            }
         }

         return false;
      }
   }

   @Override
   public int hashCode() {
      // For example, major 1, minor 2, patch 3 and two null arrays give 528 * 31 + 2 = 16370, then
      // 507473, then 15731663, then 487681553.
      return ((((527 + this.major) * 31 + this.minor) * 31 + this.patch) * 31 + Arrays.hashCode(this.primaryIndices)) * 31 + Arrays.hashCode(this.secondaryIndices);
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      // The two arrays are written after the ints in this order, which TableFrame(Parcel) reads
      // back identically.
      parcel.writeInt(this.major);
      parcel.writeInt(this.minor);
      parcel.writeInt(this.patch);
      parcel.writeIntArray(this.primaryIndices);
      parcel.writeIntArray(this.secondaryIndices);
   }

   public TableFrame(Parcel parcel) {
      super("");
      this.major = parcel.readInt();
      this.minor = parcel.readInt();
      this.patch = parcel.readInt();
      int[] primaryIndices = parcel.createIntArray();
      int sdkInt = AndroidVersion.SDK_INT;
      this.primaryIndices = primaryIndices;
      this.secondaryIndices = parcel.createIntArray();
   }
}
