/*
 * Holds an ID3 APIC frame, which carries an attached picture: its MIME type, description, picture
 * type code and raw bytes, all in final fields. equals and hashCode cover all four fields and
 * compare the byte array by content. The fields pass through an Android Parcel in one fixed order,
 * which the Parcel constructor reads back in the same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class ApicFrame extends Id3Frame {
   public static final Parcelable.Creator<ApicFrame> CREATOR = new ApicFrameCreator();
   public final String mimeType;
   public final String description;
   public final int pictureType;
   public final byte[] pictureData;

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         if (other != null) {
            if (ApicFrame.class == other.getClass()) {
               ApicFrame frame = (ApicFrame)other;
               // Two frames are equal only when the type, both strings (null matching null) and
               // every picture byte agree.
               if (pictureType != frame.pictureType || !AndroidVersion.equal(mimeType, frame.mimeType) || !AndroidVersion.equal(description, frame.description) || !Arrays.equals(pictureData, frame.pictureData)) {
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
      int type = pictureType;
      String mime = mimeType;
      int descriptionHash = 0;
      int result;
      if (mime != null) {
         result = mime.hashCode();
      } else {
         result = 0;
      }

      // 527 is 17 * 31, the usual seed. For example, type 3 with null strings and null bytes gives
      // ((3 + 527) * 31 + 0) * 31 = 509330, then 509330 * 31 + 0 = 15789230.
      result = ((type + 527) * 31 + result) * 31;
      String desc = description;
      if (desc != null) {
         descriptionHash = desc.hashCode();
      }

      return (result + descriptionHash) * 31 + Arrays.hashCode(pictureData);
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      // The write order must match the read order in ApicFrame(Parcel), or fields come back
      // shifted.
      parcel.writeString(mimeType);
      parcel.writeString(description);
      parcel.writeInt(pictureType);
      parcel.writeByteArray(pictureData);
   }

   public ApicFrame(Parcel parcel) {
      super("APIC");
      String mimeType = parcel.readString();
      int sdkInt = AndroidVersion.SDK_INT;
      this.mimeType = mimeType;
      this.description = parcel.readString();
      this.pictureType = parcel.readInt();
      this.pictureData = parcel.createByteArray();
   }

   @Override
   public void writeTo(FrameWriter writer) {
      // Only the bytes and type code reach the writer; the MIME type and description are not
      // written.
      writer.writePicture(this.pictureData, this.pictureType);
   }

   @Override
   public String toString() {
      // Leaves out the picture bytes, so the output stays short whatever the image size.
      return this.id + ": mimeType=" + this.mimeType + ", description=" + this.description;
   }

   public ApicFrame(String mimeType, String description, int pictureType, byte[] pictureData) {
      super("APIC");
      this.mimeType = mimeType;
      this.description = description;
      this.pictureType = pictureType;
      this.pictureData = pictureData;
   }
}
