/*
 * GMS client for the GASS service. It supplies the interface descriptor and start action used for
 * binding, and turns the bound binder into a GassService.
 */
package unnamed;

import android.content.Context;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

public final class GassServiceClient extends GmsClient {
  public final int version;

  public GassServiceClient(
      Context context,
      Looper looper,
      BaseServiceClient.ConnectionCallbacks connectionCallbacks,
      BaseServiceClient.ConnectionFailedListener connectionFailedListener,
      int version) {
    // The constant 116 is passed unchanged to the base constructor. The caller's version is kept
    // separately and returned by getServiceType.
    super(context, looper, 116, connectionCallbacks, connectionFailedListener);
    this.version = version;
  }

  public final GassService getGassService() throws DeadObjectException {
    // Casts the connected remote interface; a dead connection surfaces as the declared
    // DeadObjectException.
    return (GassService) getRemoteService();
  }

  @Override
  public final String getServiceDescriptor() {
    return "com.google.android.gms.gass.internal.IGassService";
  }

  @Override
  public final String getStartServiceAction() {
    return "com.google.android.gms.gass.START";
  }

  @Override
  public final int getServiceType() {
    return version;
  }

  @Override
  public final IInterface createServiceInterface(IBinder iBinder) {
    // A null binder yields null. A local interface of the right type is returned directly;
    // otherwise the binder is wrapped in a new GassService.
    if (iBinder != null) {
      IInterface iInterface =
          iBinder.queryLocalInterface("com.google.android.gms.gass.internal.IGassService");
      return iInterface instanceof GassService
          ? (GassService) iInterface
          : new GassService(iBinder);
    } else {
      return null;
    }
  }
}
