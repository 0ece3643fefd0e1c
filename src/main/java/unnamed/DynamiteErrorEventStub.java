/*
 * Binder stub for the ads dynamite error-event listener interface. Transaction code 1 reports a
 * flags-accessed-before-initialized error through the global monitor's reporter and writes an
 * empty success reply. Any other code returns false, so the transaction counts as unhandled.
 */
package unnamed;

import android.os.Parcel;

public final class DynamiteErrorEventStub extends ParcelableBinder {
    public DynamiteErrorEventStub() {
        super("com.google.android.gms.ads.internal.report.IDynamiteErrorEventListener");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        boolean handled;
        switch (code) {
            case 1:
                NetworkMonitor monitor = AppGlobals.INSTANCE.monitor;
                Throwable throwable = new UninitializedFlagsException();
                Reporter.create(monitor.dataStore, monitor.logger).report(throwable, "FlagsAccessedBeforeInitialized");
                reply.writeNoException();
                handled = true;
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }
}
