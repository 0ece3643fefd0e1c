/*
 * Holds a user property together with its trigger and expiry event names, and writes it to a
 * Parcel as numbered fields, with CREATOR supplying the reverse direction.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ConditionalUserProperty extends SafeParcelableBase {
    public static final Parcelable.Creator<ConditionalUserProperty> CREATOR = new ConditionalUserPropertyCreator();

    public final String expireEvent;
    public final Bundle extras;
    public final String name;
    public final String origin;
    public long timestamp;
    public final String triggerEvent;
    public final String triggerName;
    public PropertyValue value;

    public ConditionalUserProperty(String name, long timestamp, PropertyValue value, Bundle extras, String origin, String triggerEvent, String triggerName, String expireEvent) {
        this.name = name;
        this.timestamp = timestamp;
        this.value = value;
        this.extras = extras;
        this.origin = origin;
        this.triggerEvent = triggerEvent;
        this.triggerName = triggerName;
        this.expireEvent = expireEvent;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The int returned here must be passed to finishObjectHeader after all fields are written,
        // so every field write belongs between these two calls.
        int w = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, this.name, false);
        long time = this.timestamp;
        // Field 2 is written by hand as an int header followed by the raw long, sitting between
        // fields 1 and 3 that go through the helpers.
        parcel.writeInt(524290);
        parcel.writeLong(time);
        // The field numbers 1 to 8 identify each value to the reader, so renumbering any of them
        // breaks reading the parcel back.
        ParcelWriter.writeParcelable(parcel, 3, value, flags, false);
        ParcelWriter.writeBundle(parcel, 4, extras, false);
        ParcelWriter.writeString(parcel, 5, origin, false);
        ParcelWriter.writeString(parcel, 6, triggerEvent, false);
        ParcelWriter.writeString(parcel, 7, triggerName, false);
        ParcelWriter.writeString(parcel, 8, expireEvent, false);
        ParcelWriter.finishObjectHeader(parcel, w);
    }

}
