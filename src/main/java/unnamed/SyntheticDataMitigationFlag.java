/*
 * Builds the flag once in the static initializer, under the key
 * measurement.collection.synthetic_data_mitigation with default false; zza() returns its current
 * value through b().
 */
package unnamed;

import android.net.Uri;

public final class SyntheticDataMitigationFlag implements qc7 {
    public static final sx6 syntheticDataFlag;

    @Override
    public final boolean zza() {
        return ((Boolean) syntheticDataFlag.b()).booleanValue();
    }

    static {
        Uri uri = sw6.a("com.google.android.gms.measurement");
        sx6 flag = new ax6(null, uri, false, true).c("measurement.collection.synthetic_data_mitigation", false);
        syntheticDataFlag = flag;
    }
}
