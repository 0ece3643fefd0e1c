package unnamed;

import android.os.Bundle;

/** Holds a Bundle that callers fill with fragment arguments. */
public class BundleBuilder {
    public final Bundle bundle = new Bundle();
}
