/*
 * Pairs a list of names with an optional message, writes both into a Parcel, and derives a Status
 * from whether the message is present.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import java.util.List;

public final class StatusResult extends AbstractSafeParcelable implements StatusProvider {

    public final List<String> names;
    public final String message;

    public StatusResult(List<String> names, String message) {
        this.names = names;
        this.message = message;
    }

    /**
     * A non-null message selects Status.B; a null one selects Status.D.
     */
    @Override
    public final Status getStatus() {
        return message != null ? Status.B : Status.D;
    }

    public static final Parcelable.Creator<StatusResult> CREATOR = new StatusCreator();

    /**
     * names and message are written under ids 1 and 2, between the object header's begin and
     * finish calls.
     */
    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int beginObjectHeader = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeStringList(parcel, 1, names, false);
        ParcelWriter.writeString(parcel, 2, message, false);
        ParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
