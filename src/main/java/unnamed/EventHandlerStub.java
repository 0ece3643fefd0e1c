/*
 * Binder stub that decodes incoming transactions for the event handler proxy descriptor, forwards
 * them to the EventListenerHandler subclass and writes replies into the reply parcel.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;

public abstract class EventHandlerStub extends BaseBinder implements EventHandlerProxy {

  public EventHandlerStub() {
    super("com.google.android.gms.measurement.api.internal.IEventHandlerProxy");
  }

  @Override
  public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) {
    // Code 1 reads two strings, an optional Bundle, then a long, and this order must match the
    // sender's write order. It then delivers the event, and the cast requires the subclass to be
    // an EventListenerHandler.
    if (i == 1) {
      String readString = parcel.readString();
      String readString2 = parcel.readString();
      Bundle bundle = (Bundle) ParcelHelper.createTypedObject(parcel, Bundle.CREATOR);
      long readLong = parcel.readLong();
      ParcelHelper.enforceNoDataAvail(parcel);
      ((EventListenerHandler) this).onEvent(readString, readString2, bundle, readLong);
      parcel2.writeNoException();
    } else {
      // Code 2 replies with the listener id. Any other code returns false and leaves the reply
      // untouched.
      if (i != 2) {
        return false;
      }
      int f = ((EventListenerHandler) this).getListenerId();
      parcel2.writeNoException();
      parcel2.writeInt(f);
    }
    return true;
  }
}
