/*
 * Parcelable that pairs a payload with a token string. writeToParcel frames both inside an object
 * header, with the payload as field 2 and the token as field 3. The header position returned first
 * must be passed to finishObjectHeader to close it.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableHolder extends SafeParcelableBase {
   public static final Parcelable.Creator<ParcelableHolder> CREATOR = new ParcelableHolderCreator();
   public final ParcelPayload payload;
   public final String token;

   public ParcelableHolder(ParcelPayload payload, String token) {
      this.payload = payload;
      this.token = token;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      int header = ParcelWriter.beginObjectHeader(parcel, 20293);
      ParcelWriter.writeParcelable(parcel, 2, this.payload, flags, false);
      ParcelWriter.writeString(parcel, 3, this.token, false);
      ParcelWriter.finishObjectHeader(parcel, header);
   }
}
