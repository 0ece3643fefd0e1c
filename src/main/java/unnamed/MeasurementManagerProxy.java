/*
 * Client-side binder proxy for the ads measurement manager interface: initialize() writes the
 * wrapper and result data into a parcel and sends it as transaction code 2.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class MeasurementManagerProxy
        extends BaseProxy
        implements MeasurementManagerInterface {

    public MeasurementManagerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.measurement.IMeasurementManager");
    }

    @Override
    public final void initialize(ObjectWrapper wrapper, ResultData resultData) {
        Parcel parcel = obtainParcel();

        ParcelUtils.write(parcel, wrapper);
        ParcelUtils.write(parcel, resultData);

        transact(2, parcel);
    }

}
