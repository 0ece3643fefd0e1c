package unnamed;

import android.content.Context;

/** Resolves a configured ad unit id; "" when none is configured, and callers then skip the request. */
public final class AdIdProvider {
    public static String getAdUnitId(Context context, String id) {
        return id == null ? "" : id.trim();
    }

    private AdIdProvider() {
    }
}
