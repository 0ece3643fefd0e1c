/*
 * Parcelable request that carries either an Intent or a set of intent-like string fields (package,
 * action, category, data URI, MIME type, one extra key and value). It also holds a RequestListener
 * and a foreground flag. The listener travels as an IBinder: the public constructors wrap it in an
 * ObjectWrapperImpl, the full constructor unwraps it, and writeToParcel wraps it again. Fields are
 * written under ids 2 to 11.
 */
package unnamed;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableRequest extends ParcelableBase {
    public static final Parcelable.Creator<ParcelableRequest> CREATOR = new ParcelPayloadCreator();
    public final boolean fromForeground;
    public final String action;
    public final String category;
    public final String dataUri;
    public final String extraKey;
    public final String extraValue;
    public final Intent intent;
    public final String mimeType;
    public final String packageName;
    public final RequestListener listenerBinder;

    /**
     * Intent-only form: all string fields are null and fromForeground is false.
     */
    public ParcelableRequest(Intent intent, RequestListener listener) {
        this(null, null, null, null, null, null, null, intent, new ObjectWrapperImpl(listener), false);
    }

    public ParcelableRequest(String packageName,
                             String action,
                             String category,
                             String dataUri,
                             String mimeType,
                             String extraKey,
                             String extraValue,
                             Intent intent,
                             IBinder wrapper,
                             boolean fromForeground) {
        this.packageName = packageName;
        this.action = action;
        this.category = category;
        this.dataUri = dataUri;
        this.mimeType = mimeType;
        this.extraKey = extraKey;
        this.extraValue = extraValue;
        this.intent = intent;
        // Turns the binder back into an ObjectWrapper interface and unwraps the object it holds.
        // The cast requires that object to be a RequestListener.
        this.listenerBinder = (RequestListener) ObjectWrapperImpl.unwrap(ObjectWrapper.Stub.asInterface(wrapper));
        this.fromForeground = fromForeground;
    }

    public ParcelableRequest(String packageName,
                             String action,
                             String category,
                             String dataUri,
                             String mimeType,
                             String extraKey,
                             String extraValue,
                             RequestListener listener) {
        // String-field form with no Intent; fromForeground is again false.
        this(packageName, action, category, dataUri, mimeType, extraKey, extraValue, null, new ObjectWrapperImpl(listener), false);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // headerStart is passed to finishObjectHeader at the end to close the object, so every
        // field must be written between the two calls.
        int headerStart = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 2, this.packageName, false);
        ParcelWriter.writeString(parcel, 3, this.action, false);
        ParcelWriter.writeString(parcel, 4, this.category, false);
        ParcelWriter.writeString(parcel, 5, this.dataUri, false);
        ParcelWriter.writeString(parcel, 6, this.mimeType, false);
        ParcelWriter.writeString(parcel, 7, this.extraKey, false);
        ParcelWriter.writeString(parcel, 8, this.extraValue, false);
        ParcelWriter.writeParcelable(parcel, 9, this.intent, i, false);
        RequestListener requestListener = this.listenerBinder;
        // The listener is wrapped in a fresh ObjectWrapperImpl so it is written as a binder,
        // matching how the constructor unwraps it.
        ParcelWriter.writeIBinder(parcel, 10, new ObjectWrapperImpl(requestListener), false);
        boolean foreground = this.fromForeground;
        // Header of field 11: 4 bytes long
        parcel.writeInt(262155);
        // The flag is written as an int: 1 for true, 0 for false.
        parcel.writeInt(foreground ? 1 : 0);
        ParcelWriter.finishObjectHeader(parcel, headerStart);
    }
}
