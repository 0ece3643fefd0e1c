/*
 * Parcelable record of a major and minor version, a revision, a label and a value. It is written
 * as a headed object whose fields are numbered 1 to 5: three ints and two strings.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableVersionInfo extends d0 {
   public static final Parcelable.Creator<ParcelableVersionInfo> CREATOR = new ParcelableVersionInfoCreator();
   public final int majorVersion;
   public final int minorVersion;
   public final String label;
   public final String value;
   public final int revision;

   public ParcelableVersionInfo(int majorVersion, int minorVersion, int revision, String label, String value) {
      this.majorVersion = majorVersion;
      this.minorVersion = minorVersion;
      this.label = label;
      this.value = value;
      this.revision = revision;
   }

   /**
    * Short form: the major and minor versions are fixed at 1 and the stored revision is one below
    * the argument. For example, passing 5 stores 4.
    */
   public ParcelableVersionInfo(int revision, String label, String value) {
      this.majorVersion = 1;
      this.minorVersion = 1;
      this.label = label;
      this.value = value;
      this.revision = revision - 1;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      // The header position is kept so finishObjectHeader can fill in the object's length once
      // every field has been written.
      int header = ParcelWriter.beginObjectHeader(parcel, 20293);
      int majorVersion = this.majorVersion;
      // Each int field is written as a fixed header word followed by its value. Fields 3 and 4 are
      // the label and value strings.
      parcel.writeInt(262145);
      parcel.writeInt(majorVersion);
      int minorVersion = this.minorVersion;
      parcel.writeInt(262146);
      parcel.writeInt(minorVersion);
      ParcelWriter.writeString(parcel, 3, this.label, false);
      ParcelWriter.writeString(parcel, 4, this.value, false);
      int revision = this.revision;
      parcel.writeInt(262149);
      parcel.writeInt(revision);
      ParcelWriter.finishObjectHeader(parcel, header);
   }
}
